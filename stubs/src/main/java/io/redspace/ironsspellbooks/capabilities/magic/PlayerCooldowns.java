// Stand-in for Iron's Spells 'n Spellbooks' PlayerCooldowns: the ticks left on each spell's cooldown.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public class PlayerCooldowns {
    /**
     * Only the ticks left are kept; Iron's also keeps each cooldown's full length.
     */
    private final Map<String, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(AbstractSpell spell) {
        return remaining.getOrDefault(spell.getSpellId(), 0) > 0;
    }

    public void addCooldown(AbstractSpell spell, int durationTicks) {
        remaining.put(spell.getSpellId(), durationTicks);
    }

    public void tick(int actualTicks) {
        remaining.replaceAll((id, ticks) -> ticks - actualTicks);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
