/*
 * Exposes the private availableGoals set of class_1355 so callers can read the goal entries
 * directly.
 */
package dev.belrara.mobbility.addon.spellengine.mixin;

import java.util.Set;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1355.class)
public interface GoalSelectorAccessor {
    @Accessor("availableGoals")
    Set<class_4135> getAvailableGoals();
}
