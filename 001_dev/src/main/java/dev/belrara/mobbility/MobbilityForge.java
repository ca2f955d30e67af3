/*
 * Forge entry point: the loader builds this class through its @Mod annotation, and the constructor
 * sets up the mod. It calls PresetManager.getInstance(), registers and loads the config, then
 * pushes config settings into the logger. The loaded config is kept in a static field that
 * getConfig exposes, so that field is null until the constructor has run.
 */
package dev.belrara.mobbility;

import dev.belrara.mobbility.compat.PresetManager;
import dev.belrara.mobbility.config.MobbilityConfig;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import me.fzzyhmstrs.fzzy_config.api.RegisterType;

import net.minecraftforge.fml.common.Mod;

@Mod(MobbilityConstants.MOD_ID)
public final class MobbilityForge {

    private static MobbilityConfig config;

    /**
     * The steps run in a fixed order: PresetManager.getInstance() runs first with its result
     * discarded, the config is loaded next, and applyToLogger can only run once the config exists.
     */
    public MobbilityForge() {
        // Use Forge to bootstrap the Common mod.
        MobbilityLogger.info("Initializing Mobbility (Forge)...");

        // Initialize systems
        PresetManager.getInstance();
        MobbilityLogger.info("PresetManager initialized");

        // Register config
        Supplier<MobbilityConfig> configSupplier = MobbilityConfig::new;
        // RegisterType.BOTH asks fzzy_config to register the config for both sides, and the
        // instance it returns is the one stored and later used.
        config = ConfigApi.registerAndLoadConfig(configSupplier, RegisterType.BOTH);

        // Apply config to systems
        config.applyToLogger();

        MobbilityLogger.info("Mobbility initialized successfully");
    }

    public static MobbilityConfig getConfig() {
        return config;
    }
}
