/*
 * Checks preventFriendlyFire at its default setting. An arcane bolt hurts the caster's target but
 * spares a mob next to it, direct arcane damage from the caster is refused for the non-target mob
 * but accepted by the target, and players count as hostile to the caster.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.spell_engine.utils.TargetHelper;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class FriendlyFireTest {
    @Test
    void spellDamageSparesMobsThatAreNotTheCastersTargetAndCountsPlayersAsHostile() {
        TestWorld world = new TestWorld(); // preventFriendlyFire is on by default
        class_1308 caster = world.casterWithoutAI(class_1299.field_6051, "mobbility_test:wand", 0, 0);
        TestWorld.power(caster, SpellSchools.ARCANE, 4);
        class_1308 target = world.mob(class_1299.field_6051, null, 6, 0);
        class_1308 bystander = world.mob(class_1299.field_6051, null, 7, 0); // within the bolt's area impact
        caster.method_5980(target);

        assertTrue(SpellEngineCastingManager.castSpell(caster, target, TestWorld.spell(caster)));

        // With arcane power 4, the bolt takes 2 health from the target and none from the bystander
        // one block further out.
        assertEquals(18, target.method_6032(), 0.001);
        assertEquals(20, bystander.method_6032(), 0.001);
        // The rule also covers damage outside spell casts: a spell_power:arcane source from the
        // caster dealing 5 is refused for the bystander (the call returns false) and accepted by
        // the target.
        assertFalse(bystander.method_5643(new class_1282("spell_power:arcane", caster, caster), 5));
        assertTrue(target.method_5643(new class_1282("spell_power:arcane", caster, caster), 5));
        assertEquals(TargetHelper.Relation.HOSTILE, TargetHelper.getRelation(caster, world.player));
    }
}
