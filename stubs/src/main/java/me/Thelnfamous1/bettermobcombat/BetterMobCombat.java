// Stand-in for Better Mob Combat's main class: its server config (defaults: an empty blacklist) and config helper.
package me.Thelnfamous1.bettermobcombat;

import me.Thelnfamous1.bettermobcombat.config.BMCServerConfig;
import me.Thelnfamous1.bettermobcombat.config.BMCServerConfigHelper;

public final class BetterMobCombat {
    private static final BMCServerConfig SERVER_CONFIG = new BMCServerConfig();
    private static final BMCServerConfigHelper SERVER_CONFIG_HELPER = new BMCServerConfigHelper(SERVER_CONFIG);

    private BetterMobCombat() {}

    public static BMCServerConfig getServerConfig() { return SERVER_CONFIG; }

    public static BMCServerConfigHelper getServerConfigHelper() { return SERVER_CONFIG_HELPER; }
}
