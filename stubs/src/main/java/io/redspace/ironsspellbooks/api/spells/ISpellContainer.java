// Stand-in for Iron's Spells 'n Spellbooks' ISpellContainer: the spells an item holds in its
// "irons_spellbooks:spell_container" NBT ({data:[{id, index, level}], ...}); unknown ids read as the none spell.
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_CONTAINER = "irons_spellbooks:spell_container";

    List<SpellSlot> getActiveSpells();

    static boolean isSpellContainer(ItemStack stack) {
        return stack != null && stack.m_41783_() != null && stack.m_41783_().m_128441_(SPELL_CONTAINER);
    }

    static ISpellContainer get(ItemStack stack) {
        List<SpellSlot> slots = new ArrayList<>();
        if (isSpellContainer(stack)) {
            for (Tag entry : stack.m_41783_().m_128469_(SPELL_CONTAINER).m_128437_("data", Tag.TAG_COMPOUND)) {
                CompoundTag slot = (CompoundTag) entry;
                AbstractSpell spell = SpellRegistry.getSpell(slot.m_128461_("id"));
                slots.add(new SpellSlot(new SpellData(spell, slot.m_128451_("level")), slot.m_128451_("index")));
            }
        }
        return () -> List.copyOf(slots);
    }
}
