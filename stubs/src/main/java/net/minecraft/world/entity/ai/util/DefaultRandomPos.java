// Stand-in for Minecraft's DefaultRandomPos: a place for a mob to walk to; the stand-in's level is open and flat, so
// the place away from a position is straight away from it, at the full distance.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** getPosAway */
    public static Vec3 method_31511(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 away) {
        Vec3 direction = new Vec3(mob.m_20185_() - away.f_82479_, 0, mob.m_20189_() - away.f_82481_);
        if (direction.m_82556_() < 1.0E-6) return null;
        // Fixed, not random as in Minecraft.
        return mob.m_20182_().m_82549_(direction.m_82541_().m_82490_(horizontalRange));
    }
}
