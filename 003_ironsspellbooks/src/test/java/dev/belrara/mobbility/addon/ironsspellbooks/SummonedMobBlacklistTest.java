/*
 * Checks that Better Mob Combat's mob blacklist, read through EntityBlacklistCache, never applies
 * to mobs summoned by Iron's Spellbooks, whether the list acts as a blacklist or, once
 * mob_blacklist_as_whitelist is set, as a whitelist.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.util.EntityBlacklistCache;
import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import me.Thelnfamous1.bettermobcombat.BetterMobCombat;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

class SummonedMobBlacklistTest {
    @Test
    void summonedSkeletonsAndZombiesAreNeverBlacklistedForBetterMobCombat() {
        Loader.load();
        var level = new Server().m_129783_();
        // The summoned zombie id is listed on purpose, so the summoned mob must stay off the
        // blacklist while the vanilla mob from the same list is on it.
        BetterMobCombat.getServerConfig().mob_blacklist = new String[] {"irons_spellbooks:summoned_zombie", "minecraft:zombie"};

        assertFalse(EntityBlacklistCache.isBlacklisted(EntityRegistry.SUMMONED_ZOMBIE.m_20615_(level)));
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20501_.m_20615_(level)));

        // From here the list is a whitelist, so a vanilla type the list does not name counts as
        // blacklisted, while the summoned skeleton still does not.
        BetterMobCombat.getServerConfig().mob_blacklist_as_whitelist = true;
        assertFalse(EntityBlacklistCache.isBlacklisted(EntityRegistry.SUMMONED_SKELETON.m_20615_(level)));
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_.m_20615_(level)));
    }
}
