/*
 * Checks which goals the Spell Engine addon gives mobs that load holding spell items, and how the
 * wizard goal behaves over server ticks. Settings are read once per test class, so every test here
 * passes the same attackIntervalMin of 10 and attackIntervalMax of 20.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.event.SpellEngineEventHandler;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineAttackGoal;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineWizardGoal;
import dev.belrara.mobbility.addon.spellengine.mixin.MobAccessor;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class CastingGoalTest {
    @Test
    void mobsLoadingWithSpellItemsGetAttackOrWizardGoalsAndOthersNone() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20"); // settings are read once per test class

        // The wand holds one attack spell and gets the attack goal, the staff gets the wizard
        // goal, and the empty-handed mob gets no goal from this addon.
        class_1308 wand = world.mob(class_1299.field_6051, "mobbility_test:wand", 0, 0);
        class_1308 staff = world.mob(class_1299.field_6051, "mobbility_test:staff", 2, 0);
        class_1308 plain = world.mob(class_1299.field_6051, null, 4, 0);

        assertEquals(List.of("mobbility_test:arcane_bolt"),
                SpellEngineIntegration.getSpellsFromItem(wand.method_6047()).stream().map(s -> s.getSpellId()).toList());
        assertEquals(List.of(SpellEngineAttackGoal.class), spellGoals(wand));
        assertEquals(List.of(SpellEngineWizardGoal.class), spellGoals(staff));
        assertEquals(List.of(), spellGoals(plain));
    }

    @Test
    void aWizardCastsSoonAfterItsTargetComesBackIntoSight() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        class_1308 wizard = world.mob(class_1299.field_6051, "mobbility_test:staff", 0, 0);
        // With arcane power 4, one cast takes the player from 20 to 18, which the check at the end
        // expects.
        TestWorld.power(wizard, SpellSchools.ARCANE, 4);
        wizard.method_5980(world.player);
        // The player stays 100 blocks away for 400 ticks so the wizard loses sight of it, then
        // returns 8 blocks away.
        world.player.method_5814(0, 64, 100); // out of sight
        world.server.tick(400);
        world.player.method_5814(0, 64, 8);

        // The loop stops at the first tick on which the player's health drops below 20, so the
        // wizard has at most 100 ticks to cast.
        for (int tick = 0; tick < 100 && world.player.method_6032() == 20; tick++) world.server.tick(1);

        // Exactly one hit of 2 is expected in that window.
        assertEquals(18, world.player.method_6032(), 0.001);
    }

    @Test
    void aHurtWizardCastsFromTheCategoriesItsWeightsFavour() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        // The mover holds a movement spell and a support spell, and the warder holds a defense
        // spell; both are at half health.
        class_1308 mover = wizard(world, 0, "mobbility_test:haste_step", "mobbility_test:mend"); // movement, support
        class_1308 warder = wizard(world, 1, "mobbility_test:ward"); // defense
        // With the player at 2 health, defense has no weight, so mend is expected within 100 ticks
        // while ward must not be cast.
        world.player.m_21153_(2); // a nearly dead target leaves no weight for defense
        List<String> casts = new ArrayList<>();
        // Records only these two wizards' casts, by spell path, so casts by any other mob do not
        // affect the checks.
        SpellEngineEventHandler.MOB_SPELL_CAST_COMPLETE.register((caster, target, spell) -> {
            if (caster == mover || caster == warder) casts.add(spell.id().method_12832());
        });

        world.server.tick(100);
        assertTrue(casts.contains("mend") && !casts.contains("ward"), casts.toString());

        // Restoring the player to full health gives defense weight again, so ward is expected
        // within the next 100 ticks.
        world.player.m_21153_(20);
        world.server.tick(100);
        assertTrue(casts.contains("ward"), casts.toString());
    }

    /** A wizard at (x, 0), hurt to half health, holding a staff with the spells, targeting the player. */
    private static class_1308 wizard(TestWorld world, double x, String... spells) {
        class_1308 wizard = world.mobHolding(class_1299.field_6051, TestWorld.item("mobbility_test:staff", spells), x, 0);
        wizard.m_21153_(10);
        wizard.method_5980(world.player);
        return wizard;
    }

    /**
     * Reads the goal selector through the MobAccessor mixin and keeps, in selector order, only the
     * classes from this addon's goal package, so the List.of comparisons also check that there is
     * exactly one.
     */
    private static List<Class<?>> spellGoals(class_1308 mob) {
        return ((MobAccessor) mob).getGoalSelector().method_35115().stream().<Class<?>>map(goal -> goal.method_19058().getClass())
                .filter(type -> type.getPackageName().endsWith("spellengine.goal")).toList();
    }
}
