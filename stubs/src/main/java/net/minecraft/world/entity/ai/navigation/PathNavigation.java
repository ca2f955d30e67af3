// Stand-in for Minecraft's PathNavigation: where a mob is walking to (the stand-in records it; the mob's own
// movement is not modelled).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(x, y, z, speed) */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true here; Minecraft's gives false without a path.
        return true;
    }

    /** moveTo(entity, speed) */
    public boolean method_6335(Entity entity, double speed) {
        return method_6337(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /** stop */
    public void method_6340() { target = null; }
}
