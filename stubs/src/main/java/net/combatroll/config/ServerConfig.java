// Stand-in for Combat Roll's server config: the values the rolls use, at Combat Roll's defaults.
package net.combatroll.config;

public class ServerConfig {
    /** Ticks a roll lasts. */
    public int roll_duration = 8;
    /** Added to the distance attribute. */
    public float additional_roll_distance = 0;
    /** Ticks of invulnerability after a roll (0 = none). */
    public int invulnerable_ticks_upon_roll = 0;
}
