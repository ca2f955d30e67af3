/*
 * Lazily loads the addon config once and copies three of its flags into static volatile fields, so
 * the accessors return plain fields instead of calling get() each time. Every flag accessor calls
 * getConfig() first while the stored config is null. invalidate() clears the config and flags and
 * increments a version counter, so the next access reloads.
 */
package dev.belrara.mobbility.addon.combatroll.util;

import dev.belrara.mobbility.addon.combatroll.CombatRollAddonForge;
import dev.belrara.mobbility.addon.combatroll.config.CombatRollConfig;

public class ConfigCache {
    private static volatile CombatRollConfig cachedConfig = null;

    private static volatile boolean enabled = false;
    private static volatile boolean allowDodgeDuringChanneling = false;
    private static volatile boolean cancelCastOnDodge = false;

    private static volatile int cacheVersion = 0;

    public static CombatRollConfig getConfig() {
        if (cachedConfig == null) {
            cachedConfig = CombatRollAddonForge.getConfig();
            // Flags are copied only after the config is stored; if the loaded config is null, they
            // stay false and loading is retried on the next call.
            updateCachedValues();
        }
        return cachedConfig;
    }

    public static boolean isEnabled() {
        if (cachedConfig == null) getConfig();
        return enabled;
    }

    public static boolean allowDodgeDuringChanneling() {
        if (cachedConfig == null) getConfig();
        return allowDodgeDuringChanneling;
    }

    public static boolean cancelCastOnDodge() {
        if (cachedConfig == null) getConfig();
        return cancelCastOnDodge;
    }

    private static void updateCachedValues() {
        if (cachedConfig != null) {
            enabled = cachedConfig.combatRoll.enabled.get();
            allowDodgeDuringChanneling = cachedConfig.combatRoll.allowDodgeDuringChanneling.get();
            cancelCastOnDodge = cachedConfig.combatRoll.cancelCastOnDodge.get();
        }
    }

    public static void invalidate() {
        cachedConfig = null;
        enabled = false;
        allowDodgeDuringChanneling = false;
        cancelCastOnDodge = false;
        // The counter only grows, so a changed value shows that invalidate() ran in between two
        // reads.
        cacheVersion++;
    }

    public static int getCacheVersion() {
        return cacheVersion;
    }
}
