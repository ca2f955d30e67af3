package dev.belrara.mobbility.addon.spellengine.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.spell_engine.utils.TargetHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to fix TargetHelper.getRelation() for mobs attacking players.
 *
 * Intercepts getRelation() and returns HOSTILE when the attacker is a mob and the target is a player.
 */
@Mixin(value = TargetHelper.class, remap = false)
public class MobSpellTargetingMixin {

    /**
     * Inject into getRelation() HEAD to check if attacker is a mob and target is a player.
     * If so, return HOSTILE.
     *
     * @param attacker The entity performing the attack
     * @param target The entity being targeted
     * @param cir Callback to set return value
     */
    @Inject(method = "getRelation", at = @At("HEAD"), cancellable = true)
    private static void fixMobToPlayerRelation(class_1309 attacker, class_1297 target,
                                               CallbackInfoReturnable<TargetHelper.Relation> cir) {
        // If attacker is a mob and target is a player, mobs should view them as hostile
        // This allows target mode spell casting to work for neutral mobs
        if (attacker instanceof class_1308 && target instanceof class_1657) {
            // Applies to every mob against every player, overriding Spell Engine's own relation
            // logic before it runs.
            cir.setReturnValue(TargetHelper.Relation.HOSTILE);
        }
    }
}
