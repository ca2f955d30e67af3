package dev.belrara.mobbility.addon.spellengine.mixin;

import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to prevent friendly fire when mobs cast spells that damage entities.
 *
 * When a mob casts a damaging spell and another mob is nearby that it's NOT
 * targeting, it would damage that mob, causing mobs to attack each other.
 *
 * Solution: Cancel spell damage impacts to mobs that the caster hasn't targeted.
 */
@Mixin(value = SpellHelper.class, remap = false)
public abstract class SpellHelperFriendlyFireMixin {

    /**
     * Inject into performImpact() to check if the target should be protected from spell damage.
     *
     * @param world The world where the spell is being cast
     * @param caster The entity casting the spell
     * @param target The entity that would be affected
     * @param spell The spell being cast
     * @param impact The impact action being performed
     * @param context The impact context
     * @param list Additional data
     * @param cir Callback info for the return value
     */
    @Inject(method = "performImpact",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void mobbility$preventFriendlyFire(
            class_1937 world,
            class_1309 caster,
            class_1297 target,
            SpellInfo spell,
            Spell.Impact impact,
            SpellHelper.ImpactContext context,
            Collection<?> list,
            CallbackInfoReturnable<Boolean> cir) {

        // Check if friendly fire protection is enabled
        if (!ConfigCache.preventFriendlyFire()) {
            // The config check comes first so protection costs nothing when disabled.
            return;
        }

        // Only protect against mob-to-mob damage
        if (!(caster instanceof class_1308 mobCaster)) {
            return;
        }

        // Only mob targets are protected; players and other entities are still hit normally.
        if (!(target instanceof class_1308)) {
            return;
        }

        // Check if this is a damaging spell
        if (impact.action == null || impact.action.type != Spell.Impact.Action.Type.DAMAGE) {
            return;
        }

        // Check if the mob is specifically targeting this entity
        class_1309 mobCasterTarget = mobCaster.method_5968();
        // Identity check against the current attack target; a mob with no target protects every
        // other mob.
        if (mobCasterTarget == target) {
            // Mob is targeting this entity - allow the damage
            return;
        }

        // Mob is NOT targeting this entity - prevent friendly fire
        cir.setReturnValue(false);
    }
}
