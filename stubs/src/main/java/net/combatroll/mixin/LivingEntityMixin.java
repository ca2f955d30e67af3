// Stand-in for Combat Roll's mixin into LivingEntity: RollInvulnerable, hurts are ignored while the ticks last.
package net.combatroll.mixin;

import net.combatroll.api.RollInvulnerable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements RollInvulnerable {
    @Unique
    private int combatroll$invulnerableTicks;

    @Override
    public void setRollInvulnerableTicks(int ticks) { combatroll$invulnerableTicks = ticks; }

    @Inject(method = "tick", at = @At("HEAD"))
    private void combatroll$countDown(CallbackInfo ci) {
        if (combatroll$invulnerableTicks > 0) combatroll$invulnerableTicks--;
    }

    @Inject(method = "m_6469_", at = @At("HEAD"), cancellable = true)
    private void combatroll$ignoreHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (combatroll$invulnerableTicks > 0) cir.setReturnValue(false);
    }
}
