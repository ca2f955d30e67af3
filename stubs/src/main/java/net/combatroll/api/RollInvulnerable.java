// Stand-in for Combat Roll's RollInvulnerable: an entity that can be made invulnerable for some ticks after a roll.
package net.combatroll.api;

public interface RollInvulnerable {
    void setRollInvulnerableTicks(int ticks);
}
