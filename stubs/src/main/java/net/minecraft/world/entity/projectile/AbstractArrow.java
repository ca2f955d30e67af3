// Stand-in for Minecraft's AbstractArrow: an arrow with its owner, base damage, pickup rule, critical flag and pierce
// level, shot in a direction.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** pickup */
    public Pickup field_7572 = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private byte pierceLevel;
    private Entity owner;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Shot by the entity: starts at its eyes. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.owner = shooter;
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    /** getOwner */
    public Entity method_24921() { return owner; }

    /** setBaseDamage / getBaseDamage */
    public void method_7438(double damage) { this.baseDamage = damage; }
    public double method_7448() { return baseDamage; }

    /** setCritArrow / isCritArrow */
    public void method_7439(boolean critical) { this.critArrow = critical; }
    public boolean method_7443() { return critArrow; }

    /** setPierceLevel / getPierceLevel */
    public void method_7451(byte level) { this.pierceLevel = level; }
    public byte method_7447() { return pierceLevel; }

    /** shoot: flies in the direction at the speed (the stand-in's aim is exact). */
    public void method_7485(double x, double y, double z, float speed, float inaccuracy) {
        // The inaccuracy argument is ignored; Minecraft adds random spread scaled by it.
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(speed));
    }

    /** shootFromRotation: flies where the rotation faces. */
    public void method_24919(Entity shooter, float xRot, float yRot, float zRot, float speed, float inaccuracy) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        // zRot and the shooter's own motion are ignored; Minecraft adds both.
        method_7485(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), speed, inaccuracy);
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;

        public static final Pickup field_7594 = CREATIVE_ONLY;
    }
}
