package dev.belrara.mobbility.api.integration;

import dev.belrara.mobbility.platform.IPlatformHelper;
import dev.belrara.mobbility.platform.Services;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for boss transformation integrations
 * 
 * Auto-detects available boss systems and routes transformations accordingly.
 */
public class BossTransformationRegistry {

    /**
     * A plain HashMap with no locking, so registration and lookups are expected on one thread. A
     * second registration under the same name replaces the first.
     */
    private static final Map<String, IBossTransformation> transformations = new HashMap<>();

    private BossTransformationRegistry() {
    }

    /**
     * Register a boss transformation handler
     * 
     * @param name           The name of the boss system (e.g., "apotheosis",
     *                       "zenith")
     * @param transformation The transformation implementation
     */
    public static void register(String name, IBossTransformation transformation) {
        // Handlers that report themselves unavailable at registration time are dropped without a
        // log line, so a later get for that name returns null.
        if (transformation.isAvailable()) {
            transformations.put(name, transformation);
            MobbilityLogger.info("Registered boss transformation: {}", name);
        }
    }

    /**
     * Get a specific transformation by name
     * 
     * @param name The name of the transformation
     * @return The transformation, or null if not registered
     */
    public static IBossTransformation get(String name) {
        return transformations.get(name);
    }

    /**
     * Get the first available transformation
     * Priority order: zenith → apotheosis
     * 
     * @return The first available transformation, or null if none
     */
    public static IBossTransformation getAvailable() {
        // Each candidate must pass two checks: its mod must be loaded, and its handler must still
        // report available. A handler registered under another name is never returned here.
        IPlatformHelper platformHelper = Services.PLATFORM;
        
        // Try zenith first
        if (platformHelper.isModLoaded("zenith")) {
            // Lookups use the exact keys "zenith" and "apotheosis", so handlers must be registered
            // under those strings to be found.
            IBossTransformation zenith = transformations.get("zenith");
            if (zenith != null && zenith.isAvailable()) {
                return zenith;
            }
        }
        
        if (platformHelper.isModLoaded("apotheosis")) {
            IBossTransformation apotheosis = transformations.get("apotheosis");
            if (apotheosis != null && apotheosis.isAvailable()) {
                return apotheosis;
            }
        }
        
        // Also reached when a mod is loaded but no handler was registered for it.
        return null;
    }
}
