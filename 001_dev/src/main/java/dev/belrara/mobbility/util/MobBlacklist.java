package dev.belrara.mobbility.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Utility class for managing the mob blacklist.
 */
public class MobBlacklist {

    private MobBlacklist() {}

    /**
     * Per-type verdicts; must be cleared whenever blacklistSet or isWhitelist changes or stale
     * answers persist.
     */
    private static final ConcurrentHashMap<EntityType<?>, Boolean> CACHE = new ConcurrentHashMap<>();

    private static volatile Set<String> blacklistSet = new HashSet<>();
    private static volatile boolean isWhitelist = false;

    /**
     * Updates the blacklist set from the configuration.
     * This should be called when the config changes.
     */
    public static void updateFromConfig(List<String> blacklist, boolean whitelist) {
        // Fresh set replaces the old one in a single volatile write, so readers never see a
        // half-built set; duplicates collapse.
        blacklistSet = new HashSet<>(blacklist);
        isWhitelist = whitelist;
        // Cleared after both fields are set; a lookup racing between them could still cache a
        // mixed result.
        CACHE.clear();
        MobbilityLogger.debug("Blacklist updated: {} entries, whitelist mode: {}", blacklistSet.size(), isWhitelist);
    }

    /**
     * Checks if an entity type is blacklisted based on Mobbility's internal configuration.
     * This only checks Mobbility's blacklist, not BetterMobCombat's.
     * For checking both, use EntityBlacklistCache.isBlacklisted().
     */
    public static boolean isBlacklisted(EntityType<?> entityType) {
        if (entityType == null) return false;

        // Computed once per type; e.g. whitelist ["minecraft:zombie"] caches zombie as false and
        // skeleton as true.
        return CACHE.computeIfAbsent(entityType, type -> {
            ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(type);
            if (entityId == null) return false;

            String idString = entityId.toString();
            boolean inList = blacklistSet.contains(idString);

            return isWhitelist ? !inList : inList;
        });
    }

    /**
     * Checks if an entity is blacklisted based on Mobbility's internal configuration.
     * This only checks Mobbility's blacklist, not BetterMobCombat's.
     * For checking both, use EntityBlacklistCache.isBlacklisted().
     */
    public static boolean isBlacklisted(Entity entity) {
        // Delegates to the type, so all entities of one type share a single cached verdict.
        return entity != null && isBlacklisted(entity.m_6095_());
    }

    /**
     * Clears the cache. Should be called when the config changes.
     */
    public static void clearCache() {
        CACHE.clear();
    }
}
