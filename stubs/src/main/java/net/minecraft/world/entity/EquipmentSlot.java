// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, "mainhand"),
    OFFHAND(Type.HAND, "offhand"),
    FEET(Type.ARMOR, "feet"),
    LEGS(Type.ARMOR, "legs"),
    CHEST(Type.ARMOR, "chest"),
    HEAD(Type.ARMOR, "head");

    public enum Type { HAND, ARMOR }

    private final Type type;
    private final String name;

    EquipmentSlot(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    /** getType */
    public Type m_20743_() { return type; }

    /** getName */
    public String m_20751_() { return name; }
}
