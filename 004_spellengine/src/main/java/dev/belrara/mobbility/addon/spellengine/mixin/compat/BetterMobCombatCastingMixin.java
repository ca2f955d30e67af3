package dev.belrara.mobbility.addon.spellengine.mixin.compat;

import dev.belrara.mobbility.api.spell.IMobbilitySpellCaster;

import net.minecraft.class_1297;
import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Compatibility mixin for Better Combat Mobs.
 * We cancel attacks at the doHurtTarget level to prevent attacking while casting.
 */
@Mixin(value = class_1308.class, priority = 1500)
public abstract class BetterMobCombatCastingMixin {

    /**
     * Inject at Mob#doHurtTarget - check if this is a spell-casting mob and cancel if casting.
     */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void mobbility$preventDamageWhileCasting(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of the mob class; at runtime this is the mob.
        class_1308 mob = (class_1308)(Object)this;

        if (mob instanceof IMobbilitySpellCaster caster && caster.mobbility$isAnyCasting()) {
            // Setting a return value cancels the original method, so the attack reports no hit and
            // deals no damage while any cast is active.
            cir.setReturnValue(false);
        }
    }

    /**
     * Target the performAttack method from Better Combat mod specifically.
     * This catches attacks even if they bypass doHurtTarget.
     *
     * remap = false: The method is added by another mod and has no mapping.
     * require = 0: Don't fail if method doesn't exist.
     */
    @Inject(
        method = "bettermobcombat$performAttack",
        at = @At("HEAD"),
        cancellable = true,
        remap = false,
        require = 0
    )
    private void mobbility$preventBetterCombatAttackWhileCasting(CallbackInfo ci) {
        // Same check as the doHurtTarget hook; if the target method is absent this injector is
        // skipped rather than failing the load.
        class_1308 mob = (class_1308)(Object)this;

        if (mob instanceof IMobbilitySpellCaster caster && caster.mobbility$isAnyCasting()) {
            // Cancelling at the head skips the whole attack routine, including any swing that
            // would not reach doHurtTarget.
            ci.cancel();
        }
    }

}
