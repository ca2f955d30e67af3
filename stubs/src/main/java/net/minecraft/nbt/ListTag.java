// Stand-in for Minecraft's list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Unlike Minecraft's list, elements of mixed tag types are accepted.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.m_6426_()));
        return copy;
    }

    /** getCompound */
    public CompoundTag m_128728_(int index) {
        return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString */
    public String m_128778_(int index) {
        return index < size() ? get(index).m_7916_() : "";
    }

    @Override
    public String toString() {
        return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
