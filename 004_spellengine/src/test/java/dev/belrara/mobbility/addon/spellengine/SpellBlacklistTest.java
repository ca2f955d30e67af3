/*
 * Checks that a spell named in spellBlacklist is dropped from the spells read off a wand, and that
 * the mob holding it gets no goal whose class sits in a package ending in spellengine.goal.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.mixin.MobAccessor;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;

class SpellBlacklistTest {
    @Test
    void blacklistedSpellsAreNotTheMobsToCast() {
        TestWorld world = new TestWorld("spellBlacklist = [\"mobbility_test:arcane_bolt\"]");

        class_1308 mob = world.mob(class_1299.field_6051, "mobbility_test:wand", 0, 0);

        assertEquals(List.of(), SpellEngineIntegration.getSpellsFromItem(mob.method_6047()));
        // The package check is made on what method_19058 returns for each selector entry.
        assertTrue(((MobAccessor) mob).getGoalSelector().method_35115().stream()
                .noneMatch(goal -> goal.method_19058().getClass().getPackageName().endsWith("spellengine.goal")));
    }
}
