// Stand-in for Combat Roll's attributes: roll distance (blocks), recharge (ticks per charge) and count (charges).
package net.combatroll.api;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class EntityAttributes_CombatRoll {
    public static final Attribute DISTANCE = register("distance", new RangedAttribute("attribute.name.combatroll.distance", 3.0, 0.0, 24.0));
    public static final Attribute RECHARGE = register("recharge", new RangedAttribute("attribute.name.combatroll.recharge", 20.0, 0.1, 1024.0));
    public static final Attribute COUNT = register("count", new RangedAttribute("attribute.name.combatroll.count", 1.0, 0.0, 20.0));
    public static final List<Attribute> all = List.of(DISTANCE, RECHARGE, COUNT);

    private static Attribute register(String name, Attribute attribute) {
        return Registry.m_122961_(BuiltInRegistries.f_256951_, "combatroll:" + name, attribute);
    }
}
