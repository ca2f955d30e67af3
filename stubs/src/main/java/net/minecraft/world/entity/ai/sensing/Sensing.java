// Stand-in for Minecraft's Sensing: the stand-in world has no blocks, so a living entity in the same level
// within its follow range is in sight.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** hasLineOfSight */
    /** hasLineOfSight, under the Spell Engine addon's name */
    public boolean method_6369(Entity target) { return m_148306_(target); }

    public boolean m_148306_(Entity target) {
        // Distance only; Minecraft's also checks blocks.
        return target.m_9236_() == mob.m_9236_() && target.m_6084_() && mob.m_20270_(target) <= 64;
    }
}
