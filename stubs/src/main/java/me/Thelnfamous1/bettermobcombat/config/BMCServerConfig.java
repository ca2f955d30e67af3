// Stand-in for Better Mob Combat's server config: the mob blacklist and whether it is a whitelist.
package me.Thelnfamous1.bettermobcombat.config;

public class BMCServerConfig {
    public String[] mob_blacklist = {};
    public boolean mob_blacklist_as_whitelist = false;
}
