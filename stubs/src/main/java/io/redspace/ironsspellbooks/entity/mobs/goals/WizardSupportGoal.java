// Stand-in for Iron's Spells 'n Spellbooks' WizardSupportGoal: a caster with a support target casts, every spell
// attack interval, a healing spell at it when it is hurt, else a buff spell.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.SupportMob;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardSupportGoal extends Goal {
    private final PathfinderMob mob;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final List<AbstractSpell> healingSpells = new ArrayList<>();
    private final List<AbstractSpell> buffSpells = new ArrayList<>();
    private float minSpellQuality = .1f;
    private float maxSpellQuality = .4f;
    private int delay;

    public WizardSupportGoal(PathfinderMob mob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        this.mob = mob;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
    }

    public WizardSupportGoal setSpells(List<AbstractSpell> healingSpells, List<AbstractSpell> buffSpells) {
        this.healingSpells.addAll(healingSpells);
        this.buffSpells.addAll(buffSpells);
        return this;
    }

    public WizardSupportGoal setSpellQuality(float minSpellQuality, float maxSpellQuality) {
        this.minSpellQuality = minSpellQuality;
        this.maxSpellQuality = maxSpellQuality;
        return this;
    }

    private LivingEntity supportTarget() {
        return mob instanceof SupportMob supportMob ? supportMob.getSupportTarget() : null;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = supportTarget();
        return target != null && target.m_6084_() && mob instanceof IMagicEntity;
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (--delay > 0 || !(mob instanceof IMagicEntity caster) || caster.isCasting()) return;
        delay = attackIntervalMin + mob.m_217043_().m_188503_(Math.max(1, attackIntervalMax - attackIntervalMin + 1));
        LivingEntity target = supportTarget();
        List<AbstractSpell> spells = target.m_21223_() < target.m_21233_() && !healingSpells.isEmpty() ? healingSpells : buffSpells;
        if (spells.isEmpty()) return;
        AbstractSpell spell = spells.get(mob.m_217043_().m_188503_(spells.size()));
        float quality = minSpellQuality + mob.m_217043_().m_188501_() * (maxSpellQuality - minSpellQuality);
        mob.m_21563_().m_24960_(target, 30, 30);
        caster.initiateCastSpell(spell, Math.max(1, (int) (spell.getMaxLevel() * quality)));
    }
}
