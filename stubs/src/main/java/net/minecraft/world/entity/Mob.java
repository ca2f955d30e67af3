// Stand-in for Minecraft's Mob: goals, a target, drop chances and its own attack.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector f_21345_ = goalSelector;
    public final GoalSelector targetSelector = new GoalSelector();
    public final GoalSelector f_21346_ = targetSelector;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) {
            registerGoals();
        }
    }

    protected void registerGoals() {
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return createMobAttributes();
    }

    /** getTarget / setTarget */
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    /** isAggressive / setAggressive: whether the mob is attacking (its attack goal sets it). */
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    private boolean aggressive;

    /** getLookControl */
    public net.minecraft.world.entity.ai.control.LookControl m_21563_() { return lookControl; }
    private final net.minecraft.world.entity.ai.control.LookControl lookControl = new net.minecraft.world.entity.ai.control.LookControl(this);

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float dropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085f); }

    /** getSensing */
    public Sensing m_21574_() { return sensing; }

    /** doHurtTarget: a melee hit for the mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        // Deals only the attack damage attribute. Minecraft's Mob.doHurtTarget also adds
        // enchantment damage, applies attack knockback and fire aspect, and records the last hurt
        // mob.
        return target.m_6469_(new DamageSource("mob", this, this), (float) m_21133_(Attributes.f_22281_));
    }

    public boolean m_7327_(Entity target) {
        return doHurtTarget(target);
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Every step here runs full goal selection in both selectors and ticks no sensing,
        // navigation or controls. Minecraft does this in serverAiStep, runs full selection only
        // every other tick, and ticks those too.
        if (level != null && !level.m_5776_()) {
            targetSelector.tick();
            goalSelector.tick();
        }
    }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    private final net.minecraft.world.entity.ai.navigation.PathNavigation navigation = new net.minecraft.world.entity.ai.navigation.PathNavigation(this);
    private final net.minecraft.world.entity.ai.control.MoveControl moveControl = new net.minecraft.world.entity.ai.control.MoveControl(this);
    public LivingEntity method_5968() { return m_5448_(); }
    public void method_5980(LivingEntity target) { m_6710_(target); }
    public void method_19540(boolean aggressive) { m_21561_(aggressive); }
    public Sensing method_5985() { return m_21574_(); }
    public net.minecraft.world.entity.ai.control.LookControl method_5988() { return m_21563_(); }
    /** getNavigation / getMoveControl */
    public net.minecraft.world.entity.ai.navigation.PathNavigation method_5942() { return navigation; }
    public net.minecraft.world.entity.ai.control.MoveControl method_5962() { return moveControl; }
    /** lookAt(entity, maxYRotIncrease, maxXRotIncrease): faces the entity at once. */
    public void method_5951(Entity entity, float maxYRotIncrease, float maxXRotIncrease) { m_21563_().m_24960_(entity, maxYRotIncrease, maxXRotIncrease); }
    public boolean method_6121(Entity target) { return doHurtTarget(target); }
}
