// Stand-in for Spell Engine's SpellContainerHelper: the spell container of an item stack, from its NBT
// ("spell_container") or else from the item's data pack assignment (data/<namespace>/spell_assignments/<item>.json).
package net.spell_engine.internals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.spell_engine.api.spell.SpellContainer;

public class SpellContainerHelper {
    public static SpellContainer containerFromItemStack(ItemStack stack) {
        if (stack.m_41619_()) return null;
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("spell_container")) {
            CompoundTag nbt = tag.m_128469_("spell_container");
            SpellContainer container = new SpellContainer();
            container.pool = nbt.m_128441_("pool") ? nbt.m_128461_("pool") : null;
            ListTag ids = nbt.m_128437_("spell_ids", Tag.TAG_STRING);
            for (int i = 0; i < ids.size(); i++) container.spell_ids.add(ids.m_128778_(i));
            return container;
        }
        JsonObject assignment = host.DataPacks.load("spell_assignments").get(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
        return assignment == null ? null : new Gson().fromJson(assignment, SpellContainer.class);
    }
}
