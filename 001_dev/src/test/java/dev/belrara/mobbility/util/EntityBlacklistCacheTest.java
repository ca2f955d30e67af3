/*
 * Checks that the blacklist cache merges the config list with the Better Mob Combat server list,
 * and that the latter's whitelist flag changes the results without another invalidate call.
 */
package dev.belrara.mobbility.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import me.Thelnfamous1.bettermobcombat.BetterMobCombat;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

class EntityBlacklistCacheTest {
    @Test
    void combinesTheConfigListWithBetterMobCombatsList() {
        MobBlacklist.updateFromConfig(List.of("minecraft:zombie"), false);
        // Invalidating after the config update makes the next check rebuild from the new list. The
        // Better Mob Combat array is only set afterwards, yet the skeleton still counts as listed.
        EntityBlacklistCache.invalidate();
        BetterMobCombat.getServerConfig().mob_blacklist = new String[] { "minecraft:skeleton" };

        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20501_));
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_));
        // A spawned skeleton instance matches just as its type does.
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_.m_20615_(new ServerLevel())));
        assertFalse(EntityBlacklistCache.isBlacklisted(EntityType.f_20458_));

        // With the flag on, the third type, which appears in neither list, becomes blocked and the
        // skeleton is no longer blocked, with no invalidate call in between.
        BetterMobCombat.getServerConfig().mob_blacklist_as_whitelist = true;
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20458_));
        assertFalse(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_));
    }
}
