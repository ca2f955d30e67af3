// Stand-in for Iron's Spells 'n Spellbooks' AttributeRegistry: its mana attributes, which every living entity has
// (AttributesMixin beside the stand-in adds them, as Iron's own attribute modification listener does).
package io.redspace.ironsspellbooks.api.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class AttributeRegistry {
    public static final Supplier<Attribute> MAX_MANA = register("max_mana", 100.0, 1_000_000.0);
    public static final Supplier<Attribute> MANA_REGEN = register("mana_regen", 1.0, 100.0);

    private AttributeRegistry() {}

    private static Supplier<Attribute> register(String path, double defaultValue, double max) {
        Attribute attribute = Registry.m_122961_(BuiltInRegistries.f_256951_, "irons_spellbooks:" + path,
                new RangedAttribute("attribute.irons_spellbooks." + path, defaultValue, 0.0, max));
        return () -> attribute;
    }
}
