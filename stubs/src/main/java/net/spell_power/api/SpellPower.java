// Stand-in for Spell Power's SpellPower: an entity's power and haste in a school, read from its attributes.
package net.spell_power.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class SpellPower {
    public record Result(SpellSchool school, double baseValue, double criticalChance, double criticalDamage) {
    }

    public static Result getSpellPower(LivingEntity entity, SpellSchool school) {
        // Critical chance and damage stay 0 here; Spell Power reads them from attributes.
        return new Result(school, school == null ? 0 : value(entity, school.attribute, 0), 0, 0);
    }

    /** The casting speed multiplier (1 is normal speed). */
    public static float getHaste(LivingEntity entity, SpellSchool school) {
        return (float) (value(entity, SpellSchools.HASTE, 100) / 100.0);
    }

    private static double value(LivingEntity entity, Attribute attribute, double absent) {
        return entity.m_21204_().m_22171_(attribute) ? entity.m_21133_(attribute) : absent;
    }
}
