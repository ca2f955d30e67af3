package dev.belrara.mobbility.util;

import me.Thelnfamous1.bettermobcombat.BetterMobCombat;
import me.Thelnfamous1.bettermobcombat.config.BMCServerConfigHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Central entry point for entity blacklist checks.
 * Combines Mobbility's cached blacklist with BetterMobCombat's blacklist.
 */
public class EntityBlacklistCache {

    private EntityBlacklistCache() {}

    /**
     * Checks if an entity type is blacklisted by either Mobbility or BetterMobCombat configs.
     *
     * @param entityType The entity type to check
     * @return true if the entity type is blacklisted, false otherwise
     */
    public static boolean isBlacklisted(EntityType<?> entityType) {
        // Null is treated as not blacklisted rather than an error.
        if (entityType == null) return false;

        // Check Mobbility's blacklist first (uses MobBlacklist's cache)
        if (MobBlacklist.isBlacklisted(entityType)) {
            return true;
        }

        // Check BetterMobCombat's blacklist
        return checkBetterMobCombatBlacklist(entityType);
    }

    /**
     * Checks if an entity is blacklisted by either Mobbility or BetterMobCombat configs.
     *
     * @param entity The entity to check
     * @return true if the entity is blacklisted, false otherwise
     */
    public static boolean isBlacklisted(Entity entity) {
        if (entity == null) return false;

        // Check Mobbility's blacklist first (uses MobBlacklist's cache)
        if (MobBlacklist.isBlacklisted(entity)) {
            return true;
        }

        // Check BetterMobCombat's blacklist
        return checkBetterMobCombatBlacklist(entity);
    }

    /**
     * Checks BetterMobCombat's whitelist/blacklist for the entity type.
     */
    private static boolean checkBetterMobCombatBlacklist(EntityType<?> entityType) {
        try {
            // A type with no registry id is never blacklisted by this check.
            ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entityType);
            if (entityId == null) return false;

            String[] blacklist = BetterMobCombat.getServerConfig().mob_blacklist;
            boolean isWhiteList = BetterMobCombat.getServerConfig().mob_blacklist_as_whitelist;

            boolean inList = false;
            // Exact string match on the full "namespace:path" id; no wildcards or case folding.
            for (String entry : blacklist) {
                if (entry != null && entry.equals(entityId.toString())) {
                    inList = true;
                    break;
                }
            }

            // In whitelist mode, absence from the list means blacklisted, so an empty whitelist
            // blocks every mob.
            return isWhiteList ? !inList : inList;
        } catch (NoClassDefFoundError | Exception e) {
            return false;
        }
    }

    /**
     * Checks BetterMobCombat's whitelist/blacklist for the entity.
     */
    private static boolean checkBetterMobCombatBlacklist(Entity entity) {
        try {
            BMCServerConfigHelper configHelper = BetterMobCombat.getServerConfigHelper();
            if (configHelper == null) return false;

            return configHelper.isBlacklistedForBetterCombat(entity);
        } catch (NoClassDefFoundError | Exception e) {
            return false;
        }
    }

    /**
     * Invalidates all caches. Should be called when config changes.
     */
    public static void invalidate() {
        // Only Mobbility's cache is cleared; BetterMobCombat values are read fresh on each call.
        MobBlacklist.clearCache();
    }
}
