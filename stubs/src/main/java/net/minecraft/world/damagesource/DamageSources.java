// Stand-in for Minecraft's DamageSources: the damage sources of the vanilla damage types.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /** mobAttack */
    public DamageSource method_48812(LivingEntity mob) { return new DamageSource("mob_attack", mob, mob); }
}
