// Stand-in for Iron's Spells 'n Spellbooks' ItemRegistry: the items the addon's default presets name (spell books
// are SpellBooks; the staves' tag is data/irons_spellbooks/tags/items/staff.json).
package io.redspace.ironsspellbooks.registries;

import java.util.List;

import io.redspace.ironsspellbooks.item.SpellBook;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class ItemRegistry {
    private ItemRegistry() {}

    /** Called while the item registry is built. */
    public static void register() {
        for (String book : List.of("rotten_spell_book", "cursed_doll_spell_book", "druidic_spell_book", "dragonskin_spell_book", "ice_spell_book"))
            Registry.m_122961_(BuiltInRegistries.f_257033_, "irons_spellbooks:" + book, new SpellBook(new Item.Properties().m_41487_(1)));
        for (String set : List.of("pumpkin", "plagued", "shadowwalker", "cryomancer"))
            for (String piece : List.of("helmet", "chestplate", "leggings", "boots"))
                Registry.m_122961_(BuiltInRegistries.f_257033_, "irons_spellbooks:" + set + "_" + piece, new Item(new Item.Properties().m_41487_(1)));
        for (String weapon : List.of("graybeard_staff", "ice_staff", "boreal_blade"))
            Registry.m_122961_(BuiltInRegistries.f_257033_, "irons_spellbooks:" + weapon, new Item(new Item.Properties().m_41487_(1)));
    }
}
