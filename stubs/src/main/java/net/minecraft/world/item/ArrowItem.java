// Stand-in for Minecraft's ArrowItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }

    /** createArrow: an arrow shot by the shooter, not yet added to the level. */
    public AbstractArrow method_7702(Level level, ItemStack stack, LivingEntity shooter) {
        // The stack is ignored; Minecraft copies potion effects from it.
        return new Arrow(level, shooter);
    }
}
