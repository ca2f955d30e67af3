/*
 * Appends every attribute in CombatRoll's attribute list to the builder Mob.createMobAttributes
 * returns, so mob types that build on that builder carry those attributes at their default values.
 */
package dev.belrara.mobbility.addon.combatroll.mixin;

import dev.belrara.mobbility.util.MobbilityLogger;

import net.combatroll.api.EntityAttributes_CombatRoll;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to register CombatRoll attributes on all Mobs
 */
@Mixin(Mob.class)
public abstract class MobCombatRollAttributesMixin {
    
    private MobCombatRollAttributesMixin() {}
    
    /**
     * Add CombatRoll attributes to mob attribute map
     */
    @Inject(method = "createMobAttributes", at = @At("RETURN"))
    private static void addCombatRollAttributes(CallbackInfoReturnable<AttributeSupplier.Builder> cir) {
        try {
            // Injecting at RETURN hands over the finished builder, so these entries are added
            // after Mob's own ones.
            AttributeSupplier.Builder builder = cir.getReturnValue();
            
            // Add all CombatRoll custom attributes using all List
            for (Attribute attribute : EntityAttributes_CombatRoll.all) {
                builder.m_22266_(attribute);
            }
            
        } catch (Exception e) {
            // An exception is logged and swallowed, leaving the builder with any attributes added
            // before it was thrown.
            MobbilityLogger.error("Failed to add CombatRoll attributes to mob", e);
        }
    }
}
