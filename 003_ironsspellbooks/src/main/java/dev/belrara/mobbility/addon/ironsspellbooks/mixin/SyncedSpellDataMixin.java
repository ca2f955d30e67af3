package dev.belrara.mobbility.addon.ironsspellbooks.mixin;

import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to disable Iron's Spellbooks synced spell data synchronization for non-player entities.
 *
 * <p>By injecting into doSync(), we prevent the sync packet from being sent for mobs;
 * a custom packet system is used for them instead.
 */
@Mixin(value = SyncedSpellData.class, remap = false)
public class SyncedSpellDataMixin {

    /**
     * Shadows the owning entity field of SyncedSpellData; the field name must match exactly
     * because remap is disabled.
     */
    @Shadow
    private LivingEntity livingEntity;

    /**
     * Cancel doSync() for any living entity that is not a server player.
     */
    @Inject(method = "doSync", at = @At("HEAD"), cancellable = true, remap = false)
    private void onDoSync(CallbackInfo ci) {
        // The living entity this SyncedSpellData is attached to
        if (this.livingEntity != null && !(this.livingEntity instanceof ServerPlayer)) {
            // Cancel ALL doSync calls for mobs
            MobbilityLogger.debug(
                    "[INTEGRATED SERVER] Skipping doSync() for mob {} - using custom packet system instead",
                    this.livingEntity.m_6095_().m_20676_().getString()
            );
            // Server players still sync normally; mobs never send this packet, so their client
            // state relies on the addon's own packets.
            ci.cancel();
        }
    }
}
