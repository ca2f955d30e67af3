// Stand-in for Iron's Spells 'n Spellbooks' attribute modification listener: every living entity's attributes
// include Iron's mana attributes.
package io.redspace.ironsspellbooks.mixin;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class AttributesMixin {
    @Inject(method = "m_21183_", at = @At("RETURN"))
    private static void irons_spellbooks$addManaAttributes(CallbackInfoReturnable<AttributeSupplier.Builder> cir) {
        cir.getReturnValue().m_22266_(AttributeRegistry.MAX_MANA.get()).m_22266_(AttributeRegistry.MANA_REGEN.get());
    }
}
