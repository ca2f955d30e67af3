package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineAttackGoal;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineWizardGoal;
import dev.belrara.mobbility.addon.spellengine.mixin.MobAccessor;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;

class CastingGoalTest {
    @Test
    void mobsLoadingWithSpellItemsGetAttackOrWizardGoalsAndOthersNone() {
        TestWorld world = new TestWorld();

        class_1308 wand = world.mob(class_1299.field_6051, "mobbility_test:wand", 0, 0);
        class_1308 staff = world.mob(class_1299.field_6051, "mobbility_test:staff", 2, 0);
        class_1308 plain = world.mob(class_1299.field_6051, null, 4, 0);

        assertEquals(List.of("mobbility_test:arcane_bolt"),
                SpellEngineIntegration.getSpellsFromItem(wand.method_6047()).stream().map(s -> s.getSpellId()).toList());
        assertEquals(List.of(SpellEngineAttackGoal.class), spellGoals(wand));
        assertEquals(List.of(SpellEngineWizardGoal.class), spellGoals(staff));
        assertEquals(List.of(), spellGoals(plain));
    }

    private static List<Class<?>> spellGoals(class_1308 mob) {
        return ((MobAccessor) mob).getGoalSelector().method_35115().stream().<Class<?>>map(goal -> goal.method_19058().getClass())
                .filter(type -> type.getPackageName().endsWith("spellengine.goal")).toList();
    }
}
