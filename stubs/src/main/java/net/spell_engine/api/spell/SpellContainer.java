// Stand-in for Spell Engine's SpellContainer: the spells an item holds.
package net.spell_engine.api.spell;

import java.util.ArrayList;
import java.util.List;

public class SpellContainer {
    public String pool;
    public List<String> spell_ids = new ArrayList<>();

    public boolean isValid() { return spell_ids != null && !spell_ids.isEmpty(); }
}
