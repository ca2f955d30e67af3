package dev.belrara.mobbility;

import dev.belrara.mobbility.command.CommandRegistry;
import dev.belrara.mobbility.compat.PresetManager;
import dev.belrara.mobbility.config.MobbilityConfig;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import me.fzzyhmstrs.fzzy_config.api.RegisterType;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric-specific entry point for Mobbility.
 */
public final class MobbilityFabric implements ModInitializer {
    /**
     * Set only inside onInitialize, so getConfig returns null when called before Fabric runs this
     * initializer; callers during early loading must not assume a value.
     */
    private static MobbilityConfig config;
    /**
     * Initializes Mobbility on Fabric.
     */
    @Override
    public void onInitialize() {
        MobbilityLogger.info("Initializing Mobbility (Fabric)...");

        // Initialize compat system
        PresetManager.getInstance();
        MobbilityLogger.info("PresetManager initialized");

        // Register and load configuration using Fzzy Config
        Supplier<MobbilityConfig> configSupplier = MobbilityConfig::new;
        // RegisterType.BOTH registers the config on client and server sides; the returned instance
        // already holds loaded values.
        config = ConfigApi.registerAndLoadConfig(configSupplier, RegisterType.BOTH);
        // Must follow loading so the logger reflects saved settings rather than constructor
        // defaults.
        config.applyToLogger();

        // Register commands
        CommandRegistry.register();

        MobbilityLogger.info("Mobbility initialized successfully");
    }

    /**
     * Gets the current Mobbility configuration.
     * @return the configuration instance
     */
    public static MobbilityConfig getConfig() {
        return config;
    }
}
