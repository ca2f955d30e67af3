package dev.belrara.mobbility.addon.ironsspellbooks.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Mob;

/**
 * Provides and manages MagicData for Mobs, stored in a map keyed by mob UUID.
 */
public class MobMagicDataProvider {
    
    // Map of mob UUIDs to their magic data
    private static final Map<UUID, MagicData> MOB_MAGIC_DATA = new ConcurrentHashMap<>();
    
    /**
     * Get or create magic data for a mob.
     */
    public static MagicData getMagicData(Mob mob) {
        // Entries are keyed by the mob's UUID and created on first request, so repeated calls for
        // the same mob return the same MagicData until removeMagicData or clearAll drops it.
        return MOB_MAGIC_DATA.computeIfAbsent(mob.m_20148_(), uuid -> new MagicData(true));
    }
    
    /**
     * Remove magic data for a mob.
     */
    public static void removeMagicData(Mob mob) {
        // Entries are never removed automatically; without this call the map keeps data for mobs
        // that have left the world.
        MOB_MAGIC_DATA.remove(mob.m_20148_());
    }
    
    /**
     * Clear all magic data.
     */
    public static void clearAll() {
        MOB_MAGIC_DATA.clear();
    }
}
