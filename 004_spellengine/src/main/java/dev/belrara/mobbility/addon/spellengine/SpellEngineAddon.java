/*
 * Sets up the Spell Engine addon at mod load. It checks that PresetManager is reachable, starts
 * the Spell Engine integration, then registers and loads the config. Next it loads class presets
 * from that config and registers event handlers. Last, it hooks entity loading so that mobs reach
 * the casting manager. An IllegalStateException from the preset steps is logged as a warning and
 * does not stop initialization.
 */
package dev.belrara.mobbility.addon.spellengine;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.config.SpellEngineConfig;
import dev.belrara.mobbility.addon.spellengine.event.SpellEngineEventHandler;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.belrara.mobbility.compat.PresetManager;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import me.fzzyhmstrs.fzzy_config.api.RegisterType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1308;

public class SpellEngineAddon implements ModInitializer {

    public static final String ADDON_ID = "mobbility_spell_engine";

    /**
     * Null until onInitialize assigns the result of registerAndLoadConfig; the static getConfig
     * hands out this same instance.
     */
    private static SpellEngineConfig config;

    @Override
    public void onInitialize() {
        MobbilityLogger.info("[Spell Engine Addon] Initializing...");

        // Check that PresetManager is available; it may not be when running on Forge via Connector
        try {
            // Called only as a probe and its return value is discarded; an IllegalStateException
            // here is caught so the remaining setup still runs.
            PresetManager.getInstance();
            MobbilityLogger.info("[Spell Engine Addon] PresetManager initialized");
        } catch (IllegalStateException e) {
            MobbilityLogger.warn("[Spell Engine Addon] PresetManager not yet initialized: {}", e.getMessage());
            MobbilityLogger.warn("[Spell Engine Addon] This may happen when running on Forge via Connector");
        }

        // Initialize Spell Engine compatibility layer
        SpellEngineIntegration.init();

        // Register config with class presets
        config = ConfigApi.registerAndLoadConfig((Supplier<SpellEngineConfig>) SpellEngineConfig::new,
                RegisterType.BOTH);

        MobbilityLogger.info("[Spell Engine Addon] Config registered with class presets");

        // Must come after the config assignment above, because reloadClassPresets is called on
        // that instance and it is null before registration.
        try {
            config.reloadClassPresets();
            MobbilityLogger.info("[Spell Engine Addon] Class presets loaded from config");
        } catch (IllegalStateException e) {
            // PresetManager not initialized - will load later
            MobbilityLogger.warn("[Spell Engine Addon] Could not load class presets yet: {}", e.getMessage());
            MobbilityLogger.warn("[Spell Engine Addon] Presets will be loaded when PresetManager is initialized");
        }

        // Register Spell Engine-specific event handlers
        SpellEngineEventHandler.register();

        // Register mob spawn handler for spell assignment
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // ENTITY_LOAD fires for every loaded entity, so only class_1308 instances are passed
            // on and all others are ignored.
            if (entity instanceof class_1308 mob) {
                SpellEngineCastingManager.onMobSpawn(mob);
            }
        });

        MobbilityLogger.info("[Spell Engine Addon] Initialized successfully");
        MobbilityLogger.info("[Spell Engine Addon] Note: Mobs cast spells for free (no mana cost), using only cooldowns");
    }

    /**
     * Returns null if called before onInitialize has run.
     */
    public static SpellEngineConfig getConfig() {
        return config;
    }
}
