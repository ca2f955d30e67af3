// Stand-in for Minecraft's LivingEntity: health, attributes, effects and equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * setYHeadRot and setYBodyRot keep Entity's empty bodies here, where the game's living entities
 * store both yaws.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private float health;
    private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier defaults = type.defaultAttributes();
        this.attributes = new AttributeMap(defaults);
        this.health = (float) m_21133_(Attributes.f_22276_);
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        AttributeSupplier.Builder builder = AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
            .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
        // Spell Power's and Ranged Weapon API's attributes, which their mixins give every living entity
        net.spell_power.api.SpellSchools.all().forEach(school -> builder.m_22266_(school.attribute));
        return builder.m_22266_(net.spell_power.api.SpellSchools.HASTE)
            .m_22266_(net.fabric_extras.ranged_weapon.api.EntityAttributes_RangedWeapon.DAMAGE.attribute);
    }

    /** getAttributes */
    public AttributeMap m_21204_() { return attributes; }
    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    /** getHealth / setHealth / getMaxHealth */
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** hurt: takes the damage unless dead; a killing blow removes the entity. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Forge's LivingAttackEvent comes first; a cancelled attack does nothing
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.living.LivingAttackEvent(this, source, amount))) return false;
        if (m_213877_() || m_21224_()) return false;
        // Fabric API's ALLOW_DAMAGE (on the server): any listener may cancel the damage
        if (level != null && !level.m_5776_() && !net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker()
                .allowDamage(this, source, amount)) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_21153_(health - amount);
        // Death removes the entity at once, where the game first calls die and removes the entity
        // after a short death time.
        if (m_21224_()) m_146870_();
        return true;
    }

    /** getScale */
    public float m_6134_() { return 1.0f; }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        // An equal or stronger effect replaces the old one outright, even if shorter, where the
        // game keeps the longer duration.
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** hasEffect / getEffect / removeEffect / getActiveEffects */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    /** getItemBySlot / setItemSlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /** getMainHandItem / getOffhandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tickDown());
        if (m_6117_() && --useItemRemaining == 0) m_8095_();
        aiStep();
    }

    /** canAttack: whether this entity may take the other as a target (it is alive). */
    public boolean m_6779_(LivingEntity target) { return target.m_6084_(); }
    /** isSleeping: nothing sleeps in the stand-in's level. */
    public boolean m_5803_() { return false; }
    /** yHeadRotO: the head yaw of the previous tick, for rendering. */
    public float f_20886_;

    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    /** startUsingItem: uses the item in the hand for its use duration (until released, for a bow). */
    public void startUsingItem(InteractionHand hand) {
        // Forge's LivingEntityUseItemEvent.Start is not posted here, so nothing can cancel the use
        // or change its duration.
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    /** isUsingItem / getUseItem / getUseItemRemainingTicks */
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }

    /** releaseUsingItem: lets go of the item before its use finished (a bow shoots); Forge's LivingEntityUseItemEvent.Stop
     * comes first, and cancelling it keeps the item from being released. */
    public void m_5810_() {
        if (m_6117_() && !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)))
            useItem.m_41674_(level, this, useItemRemaining);
        m_21253_();
    }

    /** stopUsingItem */
    public void m_21253_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** completeUsingItem: the use finished; Forge's LivingEntityUseItemEvent.Finish may change what the hand holds. */
    protected void m_8095_() {
        ItemStack used = useItem.m_41777_();
        var event = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, used, useItemRemaining,
                useItem.m_41671_(level, this));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStack() != useItem) m_8061_(useHand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, event.getResultStack());
        m_21253_();
    }

    public void aiStep() {
    }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    /** yBodyRotO / yHeadRotO */
    public float field_6220, field_6259;
    public float method_6032() { return m_21223_(); }
    public float method_6063() { return m_21233_(); }
    public boolean method_29504() { return m_21224_(); }
    public ItemStack method_6047() { return m_21205_(); }
    public ItemStack method_6079() { return m_21206_(); }
    /** setItemInHand */
    public void method_6122(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public RandomSource method_6051() { return m_217043_(); }
    public AttributeInstance method_5996(Attribute attribute) { return m_21051_(attribute); }
    public double method_26825(Attribute attribute) { return m_21133_(attribute); }
    public void method_6019(InteractionHand hand) { startUsingItem(hand); }
    public boolean method_6115() { return m_6117_(); }
    /** getTicksUsingItem */
    public int method_6048() { return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0; }
    /** stopUsingItem */
    public void method_6021() { m_21253_(); }
    /** getLastHurtMobTimestamp: the stand-in keeps no record of this entity's hits. */
    public int method_6117() { return 0; }
    /** knockback: pushed away from (x, z) with the strength. */
    public void method_6005(double strength, double x, double z) {
        net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(-x, 0, -z);
        // The push is added to the motion as is, where the game halves the old motion, lifts the
        // entity and applies knockback resistance.
        if (away.m_82556_() > 1.0E-6) m_20256_(m_20184_().m_82549_(away.m_82541_().m_82490_(strength)));
    }
}
