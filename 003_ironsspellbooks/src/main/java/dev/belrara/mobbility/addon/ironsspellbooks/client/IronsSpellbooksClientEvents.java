/*
 * Hooks client setup on the mod event bus, on the physical client only, and hands the animation
 * registry setup to enqueueWork so it runs on the main thread after the parallel setup stage
 * rather than on a worker thread; the two log lines bracket that deferred work, so the second
 * appears only if init returns without throwing.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.client;

import dev.belrara.mobbility.addon.ironsspellbooks.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side event handlers for the Iron's Spellbooks addon.
 * Handles client initialization.
 */
@Mod.EventBusSubscriber(modid = "mobbility_irons_spellbooks", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class IronsSpellbooksClientEvents {

    private IronsSpellbooksClientEvents() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            MobbilityLogger.info("[Iron's Spellbooks Addon] Initializing client...");

            // Initialize animation registry
            MobSpellAnimationRegistry.init();

            MobbilityLogger.info("[Iron's Spellbooks Addon] Client initialized successfully");
        });
    }
}
