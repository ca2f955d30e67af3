// Stand-in for Minecraft's LookControl: where a mob wants to look; the stand-in turns the mob there at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, maxYRotSpeed, maxXRotSpeed): at the entity's eyes. */
    public void m_24960_(Entity entity, float maxYRotSpeed, float maxXRotSpeed) {
        wantedX = entity.m_20185_();
        wantedY = entity.m_20188_();
        wantedZ = entity.m_20189_();
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        // Turns at once, ignoring both speeds; Minecraft's turns a step each tick.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** setLookAt, under the Spell Engine addon's name */
    public void method_6226(Entity entity, float maxYRotSpeed, float maxXRotSpeed) { m_24960_(entity, maxYRotSpeed, maxXRotSpeed); }

    /** getWantedX / getWantedY / getWantedZ */
    public double m_24969_() { return wantedX; }
    public double m_24970_() { return wantedY; }
    public double m_24971_() { return wantedZ; }
}
