// Stand-in for Minecraft's compound NBT tag: named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    /** contains(key, type); TAG_ANY_NUMERIC matches every number type */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.m_7060_() == type || (type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { putNumber(key, TAG_BYTE, (byte) (value ? 1 : 0)); }
    /** putInt */
    public void m_128405_(String key, int value) { putNumber(key, TAG_INT, value); }
    /** putLong */
    public void m_128356_(String key, long value) { putNumber(key, TAG_LONG, value); }
    /** putFloat */
    public void m_128350_(String key, float value) { putNumber(key, TAG_FLOAT, value); }
    /** putDouble */
    public void m_128347_(String key, double value) { putNumber(key, TAG_DOUBLE, value); }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }

    private void putNumber(String key, byte type, Number value) { tags.put(key, new NumericTag(type, value)); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    /** getBoolean */
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }
    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }
    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }
    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }
    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    /** getCompound */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList(key, elementType) */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        // Keys are written bare even when they hold spaces or quotes, while Minecraft's SNBT
        // output quotes such keys, so this text may not parse back.
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
