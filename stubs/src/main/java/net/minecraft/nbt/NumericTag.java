// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double), one class with its type id.
package net.minecraft.nbt;

public record NumericTag(byte type, Number value) implements Tag {
    private static final String SUFFIXES = "bsilfd";

    @Override public byte m_7060_() { return type; }
    @Override public Tag m_6426_() { return this; }

    /** getAsInt */
    public int m_7047_() { return value.intValue(); }
    /** getAsDouble */
    public double m_7061_() { return value.doubleValue(); }

    @Override
    public String toString() {
        char suffix = SUFFIXES.charAt(type - 1);
        // Longs end in "l"; Minecraft writes "L".
        return value + (suffix == 'i' ? "" : String.valueOf(suffix));
    }
}
