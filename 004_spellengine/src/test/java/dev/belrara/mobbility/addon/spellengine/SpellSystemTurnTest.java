/*
 * Tests a mob with an Iron's Spellbooks fireball staff in its main hand and a Spell Engine item in
 * its off hand. The first test checks that both casting goals exist, then ticks until five casts
 * are seen and requires the systems to alternate. The second test lowers the mob's health and
 * expects the Spell Engine ward to be the first spell cast. Spell Engine casts are seen through
 * the MOB_SPELL_CAST_COMPLETE event, and Iron's casts by isCasting turning true.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.event.SpellEngineEventHandler;
import dev.belrara.mobbility.addon.spellengine.mixin.MobAccessor;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2522;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class SpellSystemTurnTest {
    @Test
    void aMobWithIronsAndSpellEngineSpellsTakesTurnsBetweenTheSystems() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        class_1308 mob = fireballCaster(world, TestWorld.item("mobbility_test:wand"));
        TestWorld.power(mob, SpellSchools.ARCANE, 1);
        mob.method_5980(world.player); // 8 blocks off, in sight: both systems have the attack spells it needs

        // Simple class names are compared, so the test needs no access to the goal classes.
        Set<String> goals = ((MobAccessor) mob).getGoalSelector().method_35115().stream()
                .map(goal -> goal.method_19058().getClass().getSimpleName()).collect(Collectors.toSet());
        assertTrue(goals.containsAll(Set.of("SpellEngineCastGoal", "MobWizardAttackGoal")), goals.toString());
        assertTrue(((IAlternatingSpellCaster) mob).mobbility$hasBothSpellSystems());

        List<String> casts = new ArrayList<>();
        // This listener does not check the caster; the mob is the only spellcaster spawned here.
        SpellEngineEventHandler.MOB_SPELL_CAST_COMPLETE.register((caster, target, spell) -> casts.add("spell_engine"));
        boolean ironsCasting = false;
        // The loop ends once five casts are recorded, or after 1200 ticks.
        for (int tick = 0; tick < 1200 && casts.size() < 5; tick++) {
            world.server.tick(1);
            // ironsCasting holds the previous tick's value, so one Iron's cast adds one entry; for
            // example false, true, true, false adds "irons" once.
            if (!ironsCasting && ((IMagicEntity) mob).isCasting()) casts.add("irons");
            ironsCasting = ((IMagicEntity) mob).isCasting();
        }

        assertTrue(casts.size() == 5 && casts.contains("irons") && casts.contains("spell_engine"), casts.toString());
        // Each entry must differ from the one before: irons, spell_engine, irons, spell_engine,
        // irons passes, but two spell_engine entries in a row fail.
        for (int i = 1; i < casts.size(); i++) assertTrue(!casts.get(i).equals(casts.get(i - 1)), casts.toString());
    }

    @Test
    void aBadlyHurtMobWhoseOnlyDefenseSpellIsASpellEngineOneCastsIt() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        class_1308 mob = fireballCaster(world, TestWorld.item("mobbility_test:wand", "mobbility_test:ward"));
        mob.m_21153_(6); // below 40% health: defense is needed, which only Spell Engine has
        mob.method_5980(world.player);
        List<String> casts = new ArrayList<>();
        SpellEngineEventHandler.MOB_SPELL_CAST_COMPLETE.register((caster, target, spell) -> {
            // Only this mob's casts are kept, recorded by spell id.
            if (caster == mob) casts.add(spell.id().toString());
        });

        // Ticking stops at the first completed cast, so the assert checks that this first cast was
        // the ward.
        for (int tick = 0; tick < 200 && casts.isEmpty(); tick++) world.server.tick(1);

        assertEquals(List.of("mobbility_test:ward"), casts);
    }

    /** A mob holding an Iron's staff with fireball and, in its off hand, the Spell Engine item. */
    private static class_1308 fireballCaster(TestWorld world, class_1799 offHand) {
        // Both hands are filled before the mob is added to the level, since TestWorld notes that a
        // mob given its item after loading gets no casting goal.
        class_1308 mob = class_1299.field_6051.method_5883(world.level);
        mob.method_5814(0, 64, 0);
        class_1799 staff = TestWorld.item("irons_spellbooks:graybeard_staff");
        // The NBT puts fireball at index 0, level 1, in an Iron's spell container with 8 slots.
        staff.method_7980(class_2522.method_10718(
                "{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:fireball\",index:0,level:1}],maxSpells:8}}"));
        mob.method_6122(class_1268.field_5808, staff);
        mob.method_6122(class_1268.field_5810, offHand);
        world.level.method_8649(mob);
        return mob;
    }
}
