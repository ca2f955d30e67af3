// Stand-in for Spell Engine's SpellCooldownManager: a player's spell cooldowns.
package net.spell_engine.internals;

import net.minecraft.world.entity.player.Player;

/**
 * Keeps no cooldowns in this stub, unlike Spell Engine's, which tracks one for each spell.
 */
public class SpellCooldownManager {
    protected final Player player;

    public SpellCooldownManager(Player player) {
        this.player = player;
    }
}
