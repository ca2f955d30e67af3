package dev.belrara.mobbility.addon.ironsspellbooks.util;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;

/**
 * Cache for IronsSpellbooksConfig and frequently read config flags.
 * Reduces repeated config lookups during runtime.
 */
public class ConfigCache {

    /**
     * Volatile makes each field visible across threads, but the null check and the fill are
     * separate steps, so two threads may both load the config.
     */
    private static volatile IronsSpellbooksConfig cachedConfig = null;
    private static volatile boolean useCooldowns = false;
    private static volatile boolean useMana = false;

    // Cache version for invalidation
    private static volatile int cacheVersion = 0;

    /**
     * Gets the cached config, initializing if needed.
     */
    public static IronsSpellbooksConfig getConfig() {
        // A null result from the addon leaves the cache empty, so it is fetched again on every
        // call.
        if (cachedConfig == null) {
            // The flags are set before the config is published, so a reader that sees the config
            // also sees its flags.
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            updateCachedValues(config);
            cachedConfig = config;
        }
        return cachedConfig;
    }

    /**
     * Cached useCooldowns flag.
     */
    public static boolean useCooldowns() {
        if (cachedConfig == null) {
            getConfig(); // Initialize
        }
        // When the config is still null, both flags stay false.
        return useCooldowns;
    }

    /**
     * Cached useMana flag.
     */
    public static boolean useMana() {
        if (cachedConfig == null) {
            getConfig(); // Initialize
        }
        return useMana;
    }

    /**
     * Updates cached flag values from config.
     */
    private static void updateCachedValues(IronsSpellbooksConfig config) {
        if (config != null) {
            useCooldowns = config.wizard.useCooldowns.get();
            useMana = config.wizard.useMana.get();
        }
    }

    /**
     * Invalidates the cache and forces reload.
     * Call this when config is reloaded.
     */
    public static void invalidate() {
        // The config is cleared first, so readers reload lazily on their next call; for a moment
        // they may see the flags as false.
        cachedConfig = null;
        useCooldowns = false;
        useMana = false;
        // Callers can compare versions to see whether the cache was invalidated since they last
        // read it.
        cacheVersion++;
    }

    /**
     * Gets the current cache version.
     */
    public static int getCacheVersion() {
        return cacheVersion;
    }
}
