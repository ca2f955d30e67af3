/*
 * Sets up the client side: it initializes the mob spell animation registry first, then registers
 * the client packet receivers, logging before and after both steps.
 */
package dev.belrara.mobbility.addon.spellengine;

import dev.belrara.mobbility.addon.spellengine.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.api.ClientModInitializer;

public class SpellEngineAddonClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MobbilityLogger.info("[Spell Engine Addon] Initializing client...");

        // Initialize spell animation registry (registers REGISTER_ANIMATION_EVENT)
        MobSpellAnimationRegistry.init();

        // Register client networking receivers
        ModPackets.registerClient();

        MobbilityLogger.info("[Spell Engine Addon] Client initialized successfully");
    }
}
