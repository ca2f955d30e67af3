package dev.belrara.mobbility.platform;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ServiceLoader;

/**
 * Loads the platform-specific implementations of the common interfaces.
 */
public class Services {

    /**
     * Resolved once when the class initializes, so a missing implementation fails the first use of
     * Services rather than a later call.
     */
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {
    }

    /**
     * Loads the implementation named in META-INF/services; fails when the platform provides none.
     */
    public static <T> T load(Class<T> clazz) {
        // Only the first provider found is used; any further registered implementations are
        // ignored.
        final T loadedService = ServiceLoader.load(clazz)
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        MobbilityLogger.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }
}
