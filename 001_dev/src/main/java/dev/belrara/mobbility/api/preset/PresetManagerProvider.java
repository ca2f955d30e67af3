package dev.belrara.mobbility.api.preset;

import java.lang.reflect.Method;

/**
 * Provider for accessing the core preset manager instance.
 * This abstracts access to the shared implementation while
 * allowing platform-specific implementations.
 */
public class PresetManagerProvider {

    /**
     * This field is not volatile or synchronized, so it relies on being set up from one thread.
     */
    private static PresetManagerImpl instance;

    private PresetManagerProvider() {
        // Utility class
    }

    /**
     * Sets the preset manager instance.
     * Called by platform-specific implementations during initialization.
     */
    public static void setInstance(PresetManagerImpl manager) {
        instance = manager;
    }

    /**
     * Gets the preset manager instance.
     * If not set, tries to load the Forge implementation via reflection.
     */
    public static PresetManagerImpl getInstance() {
        // Only a null instance triggers the lazy lookup; once it is set, later calls never hit
        // reflection.
        if (instance == null) {
            // Try to load Forge implementation
            try {
                Class<?> forgePresetManagerClass = Class.forName("dev.belrara.mobbility.compat.PresetManager");
                Method getInstanceMethod = forgePresetManagerClass.getMethod("getInstance");
                // The reflected method must be a public static no-argument getInstance returning a
                // PresetManagerImpl. Any failure, including a cast error, becomes the exception
                // below.
                instance = (PresetManagerImpl) getInstanceMethod.invoke(null);
                return instance;
            } catch (Exception e) {
                throw new IllegalStateException("PresetManager not initialized! " +
                        "Make sure the platform-specific module is loaded.");
            }
        }
        return instance;
    }
}
