/*
 * Lazily caches the current MobbilityConfig instance and its debug-logging flag. invalidate drops
 * both and increments a version counter, so the next getConfig call reads the instance again and
 * refreshes the flag.
 */
package dev.belrara.mobbility.util;

import dev.belrara.mobbility.config.MobbilityConfig;

/**
 * Cache for Mobbility config values.
 */
public class MobbilityConfigCache {

    private static volatile MobbilityConfig cachedConfig = null;
    private static volatile boolean debugLogging = false;
    private static volatile int cacheVersion = 0;

    public static MobbilityConfig getConfig() {
        if (cachedConfig == null) {
            cachedConfig = MobbilityConfig.getInstance();
            updateCachedValues();
        }
        return cachedConfig;
    }

    public static boolean isDebugLoggingEnabled() {
        // This forces a load so the flag reflects the config rather than the false left by
        // invalidate. If no config instance exists yet, the flag stays false.
        if (cachedConfig == null) {
            getConfig();
        }
        return debugLogging;
    }

    private static void updateCachedValues() {
        if (cachedConfig != null) {
            debugLogging = cachedConfig.isDebugLoggingEnabled();
        }
    }

    public static void invalidate() {
        cachedConfig = null;
        debugLogging = false;
        cacheVersion++;
    }

    public static int getCacheVersion() {
        return cacheVersion;
    }
}
