/*
 * Loads the addon config once and copies its combat and range settings into static volatile
 * fields, so getters return plain field values instead of walking the config each time. Each
 * getter first checks whether the config reference is null and, if so, calls getConfig, which
 * fetches the config and copies all nine values through updateCachedValues. invalidate clears the
 * reference and raises a version counter, so the next getter call reloads everything.
 */
package dev.belrara.mobbility.addon.spellengine.util;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.addon.spellengine.config.SpellEngineConfig;

/**
 * Cached config access to avoid repeated lookups.
 * Config values are cached lazily until invalidate() is called.
 * Uses volatile values for cross-thread visibility.
 */
public class ConfigCache {
    /**
     * Null means nothing is loaded yet; each getter tests this field to decide whether to load
     * before reading its value.
     */
    private static volatile SpellEngineConfig cachedConfig = null;

    // Cached config values (refreshed after invalidate())
    private static volatile boolean preventFriendlyFire;
    private static volatile int attackIntervalMin;
    private static volatile int attackIntervalMax;
    /**
     * These ranges are in blocks and feed the spell range helper, where the spell's release target
     * type picks which one applies.
     */
    private static volatile float itemUseRange;
    private static volatile float shootArrowRange;
    private static volatile float areaRange;
    private static volatile float projectileRange;
    private static volatile float beamRange;
    private static volatile float meleeRange;

    // Cache version to detect stale references
    private static volatile int cacheVersion = 0;

    /**
     * Gets the config instance, caching on first access.
     */
    public static SpellEngineConfig getConfig() {
        // If the addon returns null, the reference stays null, so each later call tries again, and
        // getters return earlier values, or false and 0 before any load.
        if (cachedConfig == null) {
            cachedConfig = SpellEngineAddon.getConfig();
            // The copy runs right after the assignment so the fields match the newly loaded config
            // before anything is returned.
            updateCachedValues();
        }
        return cachedConfig;
    }

    public static boolean preventFriendlyFire() {
        // The same load-then-read step repeats in every getter, so no getter depends on getConfig
        // having been called first.
        if (cachedConfig == null) {
            getConfig();
        }
        return preventFriendlyFire;
    }

    public static int getAttackIntervalMin() {
        if (cachedConfig == null) {
            getConfig();
        }
        return attackIntervalMin;
    }

    public static int getAttackIntervalMax() {
        if (cachedConfig == null) {
            getConfig();
        }
        return attackIntervalMax;
    }

    // Range getters
    public static float getItemUseRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return itemUseRange;
    }

    public static float getShootArrowRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return shootArrowRange;
    }

    public static float getAreaRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return areaRange;
    }

    public static float getProjectileRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return projectileRange;
    }

    public static float getBeamRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return beamRange;
    }

    public static float getMeleeRange() {
        if (cachedConfig == null) {
            getConfig();
        }
        return meleeRange;
    }

    private static void updateCachedValues() {
        if (cachedConfig != null) {
            preventFriendlyFire = cachedConfig.combatClass.preventFriendlyFire.get();
            attackIntervalMin = cachedConfig.combatClass.attackIntervalMin.get();
            attackIntervalMax = cachedConfig.combatClass.attackIntervalMax.get();
            itemUseRange = cachedConfig.spellRange.itemUseRange.get();
            shootArrowRange = cachedConfig.spellRange.shootArrowRange.get();
            areaRange = cachedConfig.spellRange.areaRange.get();
            projectileRange = cachedConfig.spellRange.projectileRange.get();
            beamRange = cachedConfig.spellRange.beamRange.get();
            meleeRange = cachedConfig.spellRange.meleeRange.get();
        }
    }

    /**
     * Invalidates the cache, forcing a reload on next access.
     */
    public static void invalidate() {
        // Only the reference is cleared; the fields keep their old values until the next getter
        // reloads them.
        cachedConfig = null;
        // Callers can save this number and compare it later to learn whether an invalidation has
        // happened since.
        cacheVersion++;
    }

    /**
     * Gets the current cache version.
     * Can be used to detect if cache has been invalidated.
     */
    public static int getCacheVersion() {
        return cacheVersion;
    }
}
