// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** getWeaponHoldingHand: the main hand if it holds the item, else the off hand. */
    public static InteractionHand method_18812(LivingEntity entity, Item item) {
        return entity.m_21205_().m_41720_() == item ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }
}
