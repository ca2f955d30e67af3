// Stand-in for Iron's Spells 'n Spellbooks' SpellData: a spell at a level.
package io.redspace.ironsspellbooks.api.spells;

import java.util.Objects;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

public class SpellData {
    public static final SpellData EMPTY = new SpellData(SpellRegistry.none(), 0);

    private final AbstractSpell spell;
    private final int level;

    public SpellData(AbstractSpell spell, int level) {
        this.spell = spell;
        this.level = level;
    }

    public AbstractSpell getSpell() { return spell; }

    public int getLevel() { return level; }

    @Override
    public boolean equals(Object o) { return o instanceof SpellData d && d.spell == spell && d.level == level; }

    @Override
    public int hashCode() { return Objects.hash(spell, level); }

    @Override
    public String toString() { return spell.getSpellId() + " " + level; }
}
