// Stand-in for Iron's Spells 'n Spellbooks' FindSupportableTargetGoal: picks the nearest hurt entity of the type within
// the mob's follow range that the predicate accepts as the support target of a SupportMob.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.Comparator;
import java.util.function.Predicate;

import io.redspace.ironsspellbooks.entity.mobs.SupportMob;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class FindSupportableTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<LivingEntity> targetType;
    private final Predicate<LivingEntity> predicate;
    private LivingEntity found;

    public FindSupportableTargetGoal(PathfinderMob mob, Class<LivingEntity> targetType, boolean mustSee, Predicate<LivingEntity> predicate) {
        this.mob = mob;
        this.targetType = targetType;
        this.predicate = predicate;
    }

    @Override
    public boolean m_8036_() {
        if (!(mob instanceof SupportMob)) return false;
        double range = mob.m_21133_(Attributes.f_22277_);
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range),
                e -> e != mob && e.m_21223_() < e.m_21233_() && predicate.test(e))
            .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public boolean m_8045_() { return false; }

    @Override
    public void m_8056_() {
        ((SupportMob) mob).setSupportTarget(found);
    }
}
