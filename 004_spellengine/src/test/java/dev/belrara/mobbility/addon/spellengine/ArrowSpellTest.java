/*
 * Casts an arrow spell from a mob with no AI. It checks the first arrow that is fired (its owner,
 * damage and pickup state) and the two extra launches that follow over the next ticks.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1665;
import org.junit.jupiter.api.Test;

class ArrowSpellTest {
    @Test
    void arrowSpellsFireArrowsFromTheMobThenItsExtraLaunches() {
        TestWorld world = new TestWorld();
        // The mob holds the test quiver item, and its spell is the one cast below.
        class_1308 mob = world.casterWithoutAI(class_1299.field_6137, "mobbility_test:spell_quiver", 0, 0);
        mob.method_5980(world.player);

        assertTrue(SpellEngineCastingManager.castSpell(mob, world.player, TestWorld.spell(mob)));

        class_1665 arrow = arrows(world).get(0);
        assertSame(mob, arrow.method_24921());
        assertTrue(arrow.method_7443());
        assertEquals(3.0, arrow.method_7448(), 1e-6); // the arrow's 2, times the spell's damage multiplier
        assertEquals(class_1665.class_1666.field_7594, arrow.field_7572);
        assertEquals(1, arrows(world).size());
        // Each extra launch comes four ticks after the one before and adds one arrow, giving three
        // after eight ticks.
        world.server.tick(4);
        assertEquals(2, arrows(world).size());
        world.server.tick(4);
        assertEquals(3, arrows(world).size());
    }

    /**
     * Counts arrows across the whole test level, so an arrow from any other source would change
     * the counts.
     */
    private static List<class_1665> arrows(TestWorld world) {
        return world.level.allEntities().stream().filter(class_1665.class::isInstance).map(class_1665.class::cast).toList();
    }
}
