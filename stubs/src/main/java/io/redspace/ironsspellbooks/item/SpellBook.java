// Stand-in for Iron's Spells 'n Spellbooks' SpellBook: the spell book items.
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

public class SpellBook extends Item {
    public SpellBook(Properties properties) {
        super(properties);
    }
}
