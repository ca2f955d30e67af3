/*
 * Accessor that returns the goalSelector field of class_1308 as a class_1355, the type
 * GoalSelectorAccessor reads goals from.
 */
package dev.belrara.mobbility.addon.spellengine.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor interface for MobEntity private fields.
 */
@Mixin(class_1308.class)
public interface MobAccessor {
    
    @Accessor("goalSelector")
    class_1355 getGoalSelector();
}
