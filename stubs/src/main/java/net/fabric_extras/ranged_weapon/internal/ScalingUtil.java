// Stand-in for Ranged Weapon API's ScalingUtil: how a weapon scales arrow speed and damage (the stand-in's weapons
// don't scale them).
package net.fabric_extras.ranged_weapon.internal;

import net.minecraft.world.item.ItemStack;

public class ScalingUtil {
    public record Scaling(float velocity, float damage) {
    }

    public static Scaling scaling(ItemStack weapon, double rangedDamage) {
        return new Scaling(1.0f, 1.0f);
    }
}
