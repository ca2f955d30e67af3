// Stand-in for Better Mob Combat's config helper: whether a mob is left out of Better Combat's attacks.
package me.Thelnfamous1.bettermobcombat.config;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

public class BMCServerConfigHelper {
    private final BMCServerConfig config;

    public BMCServerConfigHelper(BMCServerConfig config) { this.config = config; }

    public boolean isBlacklistedForBetterCombat(Entity entity) {
        String id = String.valueOf(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()));
        return Arrays.asList(config.mob_blacklist).contains(id) != config.mob_blacklist_as_whitelist;
    }
}
