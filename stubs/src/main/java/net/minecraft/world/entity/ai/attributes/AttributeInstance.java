// Stand-in for Minecraft's AttributeInstance: a base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getAttribute */
    public Attribute m_22099_() { return attribute; }
    /** getBaseValue / setBaseValue */
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    public void method_6192(double value) { m_22100_(value); }

    /** addTransientModifier / addPermanentModifier / removeModifier(UUID) / getModifier */
    public void m_22118_(AttributeModifier modifier) { modifiers.put(modifier.m_22209_(), modifier); }
    /**
     * A modifier added under an id already present replaces the old one here, where Minecraft
     * throws IllegalArgumentException. Permanent modifiers are not kept apart for saving, as
     * Minecraft keeps them.
     */
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    /** getValue: base, plus additions, times the base multipliers, times each total multiplier. */
    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1 + m.m_22218_();
        }
        return attribute.m_6740_(result);
    }
}
