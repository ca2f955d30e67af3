// Stand-in for Minecraft's Entity: position, rotation, motion, persistent data and a level to live in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    protected Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    public int f_19797_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return level; }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /** getName */
    public Component m_7755_() { return type.m_20676_(); }

    /** Forge's persistent data, kept with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** saveWithoutId: Forge keeps the persistent data under ForgeData. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only the persistent data is written here, where the game also saves position, motion,
        // UUID and more.
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        return tag;
    }

    /** load: a created entity takes its saved data (the persistent data first, as Forge reads it). */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        readAdditionalSaveData(tag);
    }

    /** readAdditionalSaveData: each kind of entity reads its own part of the saved data. */
    protected void readAdditionalSaveData(CompoundTag tag) { }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** getEyeY */
    public double m_20188_() { return y + 1.62; }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /** getBoundingBox: a 0.6 x 1.95 box, the size of a humanoid. */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.95, z + 0.3); }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }
    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) { return m_20182_().m_82557_(pos); }
    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** getYRot / setYRot / getXRot / setXRot */
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** getLookAngle: the unit vector the entity faces (yaw 0 faces +z). */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDeltaMovement / setDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    /** hasImpulse: the motion was changed this tick (the game then syncs it to clients). */
    public boolean f_19812_;
    /** yRotO: the yaw of the previous tick, for rendering. */
    public float f_19859_;
    /** setYHeadRot: only living entities have a head. */
    public void m_5616_(float yHeadRot) { }
    /** isPassenger / isFullyFrozen: nothing rides or freezes in the stand-in's level. */
    public boolean m_20159_() { return false; }
    public boolean m_146890_() { return false; }

    /** getPose: entities stand (the stand-in has no swimming, sleeping or crouching). */
    public Pose m_20089_() { return Pose.STANDING; }
    /** getVehicle: nothing rides in the stand-in's level. */
    public Entity m_20202_() { return null; }

    /** discard */
    public void m_146870_() { removed = true; }
    /** isRemoved */
    public boolean m_213877_() { return removed; }
    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** One game tick: motion moves the entity and slows down. */
    public void tick() {
        f_19797_++;
        field_6012 = f_19797_;
        if (deltaMovement.m_82556_() > 1.0E-6) {
            // Vertical motion is dropped and nothing falls here, where the game also moves along
            // y, with gravity and collisions.
            m_6034_(x + deltaMovement.f_82479_, y, z + deltaMovement.f_82481_);
            deltaMovement = deltaMovement.m_82490_(0.6);
        }
    }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    /** tickCount (kept equal to f_19797_ by tick) */
    public int field_6012;
    /** yRotO / xRotO */
    public float field_5982, field_6004;
    public Level method_37908() { return m_9236_(); }
    public void method_5814(double x, double y, double z) { m_6034_(x, y, z); }
    public EntityType<?> method_5864() { return m_6095_(); }
    public Component method_5477() { return m_7755_(); }
    public int method_5628() { return m_19879_(); }
    public Vec3 method_19538() { return m_20182_(); }
    public double method_23317() { return m_20185_(); }
    public double method_23318() { return m_20186_(); }
    public double method_23321() { return m_20189_(); }
    public double method_23320() { return m_20188_(); }
    public Vec3 method_33571() { return m_146892_(); }
    public double method_5858(Entity other) { return m_20280_(other); }
    /** distanceToSqr(x, y, z) */
    public double method_5649(double x, double y, double z) { return m_20238_(new Vec3(x, y, z)); }
    public float method_5739(Entity other) { return m_20270_(other); }
    public boolean method_5805() { return m_6084_(); }
    public boolean method_31481() { return m_213877_(); }
    public float method_36454() { return m_146908_(); }
    public float method_36455() { return m_146909_(); }
    public void method_36456(float yRot) { m_146922_(yRot); }
    public void method_36457(float xRot) { m_146926_(xRot); }
    /** setYBodyRot: only living entities have a body. */
    public void method_5636(float yBodyRot) { }
    public void method_5847(float yHeadRot) { m_5616_(yHeadRot); }
    public boolean method_5765() { return m_20159_(); }
    public Pose method_18376() { return m_20089_(); }
    public boolean method_5643(DamageSource source, float amount) { return m_6469_(source, amount); }
    /** damageSources */
    public net.minecraft.world.damagesource.DamageSources method_48923() { return new net.minecraft.world.damagesource.DamageSources(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + " #" + id + "]";
    }
}
