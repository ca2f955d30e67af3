/*
 * Cancels startUsingItem at its start while a mob's spell cast data reports an active cast. The
 * exception is a cast whose spell resolves in SpellRegistry to ITEM_USE mode. Each missing piece
 * lets the vanilla call run unchanged: a non-mob entity, no casting interface, null data, no
 * casting spell, a null id or an unregistered spell.
 */
package dev.belrara.mobbility.addon.spellengine.mixin;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCastData;

import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class MobItemUsageBlockingMixin {
    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void mobbility$blockItemUsageDuringSpellCast(class_1268 hand, CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        // The injection covers every class_1309, so any entity that is not a class_1308 returns
        // here and is never blocked.
        if (!(entity instanceof class_1308 mob)) return;
        if (!(mob instanceof ISpellCastingMob castingMob)) return;

        SpellCastData castData = castingMob.getSpellCastData();
        if (castData == null) return;
        if (!castData.isCasting()) return;

        // Allow ITEM_USE spells through the vanilla method
        SpellEngineIntegration.SpellEngineSpellData castingSpell = castData.getCastingSpell();
        if (castingSpell == null) return;

        // Check if the spell currently being cast is ITEM_USE mode
        String spellIdString = castingSpell.getSpellId();
        if (spellIdString == null) return;

        class_2960 spellId = new class_2960(spellIdString);
        var spell = SpellRegistry.getSpell(spellId);
        // If the id is not registered, item use is allowed rather than blocked.
        if (spell == null) return;

        // ITEM_USE casts need vanilla item use to start, because
        // MobSpellCastingMixin.handleItemUseSpellTick finishes them from the item-use state and
        // tick count.
        if (spell.mode == Spell.Mode.ITEM_USE) {
            // ITEM_USE spell - allow vanilla to handle it
            return;
        }

        // Block all other item usage during spell casts
        ci.cancel();
    }
}
