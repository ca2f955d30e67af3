package dev.belrara.mobbility.addon.ironsspellbooks.mixin;

import me.Thelnfamous1.bettermobcombat.config.BMCServerConfigHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for Better Mob Combat (BMC) integration with summoned undead from Iron's Spellbooks.
 *
 * This mixin injects into BMC's isBlacklistedForBetterCombat method to allow
 * summoned skeletons and zombies to use BMC combat features while holding weapons.
 */
@Mixin(value = BMCServerConfigHelper.class, remap = false)
public class SummonedMobBMCMixin {

    // Summoned mob entity type IDs from Iron's Spellbooks
    private static final String SUMMONED_SKELETON = "irons_spellbooks:summoned_skeleton";
    /**
     * Compared as strings against the full namespaced ID, so the namespace must be included.
     */
    private static final String SUMMONED_ZOMBIE = "irons_spellbooks:summoned_zombie";

    /**
     * Inject at the HEAD of isBlacklistedForBetterCombat to always allow summoned undead,
     * regardless of BMC config blacklist.
     *
     * Uses require = 0 to make it optional (won't crash if not applied).
     */
    @Inject(method = "isBlacklistedForBetterCombat", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void allowSummonedMobs(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setting a value leaves the BMC config check to decide as usual.
        if (entity == null) return;
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (entityId == null) return;

        String entityIdString = entityId.toString();

        // Only these two exact registry IDs are forced off the blacklist; any other summoned type
        // still follows the config.
        if (SUMMONED_SKELETON.equals(entityIdString) || SUMMONED_ZOMBIE.equals(entityIdString)) {
            // Setting a return value on a cancellable HEAD injection skips the original method
            // body entirely.
            cir.setReturnValue(false);
        }
    }
}
