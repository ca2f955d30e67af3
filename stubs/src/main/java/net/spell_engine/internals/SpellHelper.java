// Stand-in for Spell Engine's SpellHelper: a spell's impacts on the entities it reaches (damage in its school, heals,
// status effects), its projectiles and meteors (which the stand-in lands on their target at once), its clouds (which
// impact once, on the entities within their radius), and the values of an impact's context.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.utils.TargetHelper;
import net.spell_power.api.SpellPower;

public class SpellHelper {
    public record ImpactContext(float channel, float distanceFactor, Vec3 position, SpellPower.Result power,
                                TargetHelper.TargetingMode targetingMode) {
        public ImpactContext position(Vec3 position) {
            return new ImpactContext(channel, distanceFactor, position, power, targetingMode);
        }

        public boolean isChanneled() { return channel < 1; }

        public float total() { return channel * distanceFactor; }
    }

    public static TargetHelper.TargetingMode impactTargetingMode(Spell spell) {
        Spell.Release.Target.Type type = spell.release == null || spell.release.target == null ? null : spell.release.target.type;
        return type == Spell.Release.Target.Type.AREA || type == Spell.Release.Target.Type.CLOUD
            ? TargetHelper.TargetingMode.AREA : TargetHelper.TargetingMode.DIRECT;
    }

    /** The share of a spell's effect that each impact of a channelled spell carries: its channel ticks in seconds. */
    public static float channelValueMultiplier(Spell spell) {
        int ticks = spell.cast == null ? 0 : spell.cast.channel_ticks;
        return ticks <= 0 ? 1 : ticks / 20f;
    }

    /** The spell's impacts on the target, and on the others within its area impact's radius of aoeSource. */
    public static boolean performImpacts(Level world, LivingEntity caster, Entity target, Entity aoeSource, SpellInfo spellInfo,
                                         ImpactContext context) {
        Collection<Entity> hit = new ArrayList<>();
        boolean performed = target != null && applyImpacts(world, caster, target, spellInfo, context, hit);
        Spell.AreaImpact area = spellInfo.spell().area_impact;
        if (area != null && aoeSource != null) {
            ImpactContext areaContext = new ImpactContext(context.channel(), context.distanceFactor(), aoeSource.m_20182_(),
                context.power(), TargetHelper.TargetingMode.AREA);
            for (LivingEntity other : world.m_45976_(LivingEntity.class, aoeSource.m_20191_().m_82400_(area.radius))) {
                if (other != target && other != caster && other.m_20270_(aoeSource) <= area.radius) {
                    performed |= applyImpacts(world, caster, other, spellInfo, areaContext, hit);
                }
            }
        }
        return performed;
    }

    public static void shootProjectile(Level world, LivingEntity caster, Entity target, SpellInfo spellInfo, ImpactContext context) {
        if (target != null) performImpacts(world, caster, target, target, spellInfo, context.position(target.m_20182_()));
    }

    public static void fallProjectile(Level world, LivingEntity caster, Entity target, SpellInfo spellInfo, ImpactContext context) {
        if (target != null) performImpacts(world, caster, target, target, spellInfo, context.position(target.m_20182_()));
    }

    public static void placeCloud(Level world, LivingEntity caster, SpellInfo spellInfo, ImpactContext context) {
        Spell.Release.Target.Cloud cloud = spellInfo.spell().release.target.cloud;
        float radius = cloud == null ? new Spell.Release.Target.Cloud().radius : cloud.radius;
        Vec3 center = context.position() != null ? context.position() : caster.m_20182_();
        ImpactContext areaContext = new ImpactContext(context.channel(), context.distanceFactor(), center, context.power(),
            TargetHelper.TargetingMode.AREA);
        Collection<Entity> hit = new ArrayList<>();
        for (LivingEntity entity : world.m_45976_(LivingEntity.class, new net.minecraft.world.phys.AABB(center.f_82479_ - radius,
                center.f_82480_ - radius, center.f_82481_ - radius, center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius))) {
            if (entity.m_20182_().m_82554_(center) <= radius) applyImpacts(world, caster, entity, spellInfo, areaContext, hit);
        }
    }

    private static boolean applyImpacts(Level world, LivingEntity caster, Entity target, SpellInfo spellInfo, ImpactContext context,
                                        Collection<Entity> hit) {
        boolean performed = false;
        for (Spell.Impact impact : spellInfo.spell().impact) {
            performed |= performImpact(world, caster, target, spellInfo, impact, context, hit);
        }
        return performed;
    }

    /** One impact on one entity; the entities damaged so far are collected in hit. */
    private static boolean performImpact(Level world, LivingEntity caster, Entity target, SpellInfo spellInfo, Spell.Impact impact,
                                         ImpactContext context, Collection<Entity> hit) {
        if (impact.action == null || impact.action.type == null || !(target instanceof LivingEntity living) || !living.m_6084_()) return false;
        Spell.Impact.Action action = impact.action;
        MobEffect effect = action.type == Spell.Impact.Action.Type.STATUS_EFFECT && action.status_effect != null
            ? BuiltInRegistries.f_256974_.m_7745_(ResourceLocation.m_135820_(action.status_effect.effect_id)) : null;
        boolean helpful = action.type == Spell.Impact.Action.Type.HEAL || effect != null && effect.m_19486_();
        if (!TargetHelper.actionAllowed(context.targetingMode(), helpful ? TargetHelper.Intent.HELPFUL : TargetHelper.Intent.HARMFUL,
                caster, target)) return false;
        // This stub uses only the base value, so its damage and heals never crit, while Spell
        // Engine's damage rolls the power's random value, which can crit.
        double power = context.power() == null ? 0 : context.power().baseValue();
        switch (action.type) {
            case DAMAGE -> {
                Spell spell = spellInfo.spell();
                String type = spell.school == null ? "magic" : spell.school.damageType.toString();
                // This stub never reads Damage.knockback, while Spell Engine scales the hit's
                // knockback by it.
                float amount = (float) ((action.damage == null ? 1 : action.damage.spell_power_coefficient) * power * context.total());
                boolean hurt = living.m_6469_(new DamageSource(type, caster, caster), amount);
                if (hurt) hit.add(target);
                return hurt;
            }
            case HEAL -> {
                living.m_21153_(living.m_21223_() + (float) ((action.heal == null ? 1 : action.heal.spell_power_coefficient) * power * context.total()));
                return true;
            }
            case STATUS_EFFECT -> {
                return effect != null && living.m_7292_(new MobEffectInstance(effect, (int) (action.status_effect.duration * 20),
                    action.status_effect.amplifier));
            }
            // This stub does nothing for FIRE, SPAWN, TELEPORT and CUSTOM impacts and returns
            // false, while Spell Engine sets targets on fire, spawns entities and teleports for
            // the first three.
            default -> {
                return false;
            }
        }
    }
}
