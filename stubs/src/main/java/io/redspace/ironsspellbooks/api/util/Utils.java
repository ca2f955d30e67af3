// Stand-in for Iron's Spells 'n Spellbooks' Utils: whether a healer should heal another entity (one on its side
// that it isn't fighting).
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

public final class Utils {
    private Utils() {}

    public static boolean shouldHealEntity(Entity healer, Entity target) {
        if (healer == target || (healer instanceof Mob mob && mob.m_5448_() == target)) return false;
        return (healer instanceof Enemy) == (target instanceof Enemy);
    }
}
