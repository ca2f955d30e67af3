// Stand-in for Combat Roll's main class: its server config.
package net.combatroll;

import net.combatroll.config.ServerConfig;

public class CombatRoll {
    public static final String MOD_ID = "combatroll";
    public static ServerConfig config = new ServerConfig();
}
