// Stand-in for Iron's Spells 'n Spellbooks' WarlockAttackGoal: a wizard attack that every few seconds decides, by its
// melee bias (higher the more hurt the mob is), whether to fight in melee; wanting melee with the target in melee
// range and no cast under way, it hits its target every melee attack interval instead of casting.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.List;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public class WarlockAttackGoal extends WizardAttackGoal {
    protected boolean wantsToMelee;
    protected int meleeTime;
    protected int meleeDecisionTime;
    protected float meleeBiasMin = .25f;
    protected float meleeBiasMax = .75f;
    protected int meleeAttackIntervalMin;
    protected int meleeAttackIntervalMax;
    protected int meleeAttackDelay = -1;

    public WarlockAttackGoal(IMagicEntity abstractSpellCastingMob, double speedModifier, int minAttackInterval, int maxAttackInterval) {
        super(abstractSpellCastingMob, speedModifier, minAttackInterval, maxAttackInterval);
        this.meleeDecisionTime = 80 + mob.m_217043_().m_188503_(121);
        this.meleeAttackIntervalMin = minAttackInterval;
        this.meleeAttackIntervalMax = maxAttackInterval;
    }

    @Override
    public WarlockAttackGoal setSpells(List<AbstractSpell> attackSpells, List<AbstractSpell> defenseSpells,
                                       List<AbstractSpell> movementSpells, List<AbstractSpell> supportSpells) {
        super.setSpells(attackSpells, defenseSpells, movementSpells, supportSpells);
        return this;
    }

    @Override
    public WarlockAttackGoal setSpellQuality(float minSpellQuality, float maxSpellQuality) {
        super.setSpellQuality(minSpellQuality, maxSpellQuality);
        return this;
    }

    public WarlockAttackGoal setMeleeBias(float meleeBiasMin, float meleeBiasMax) {
        this.meleeBiasMin = meleeBiasMin;
        this.meleeBiasMax = meleeBiasMax;
        return this;
    }

    public WarlockAttackGoal setMeleeAttackInverval(int min, int max) {
        this.meleeAttackIntervalMin = min;
        this.meleeAttackIntervalMax = max;
        return this;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        if (++meleeTime > meleeDecisionTime) {
            meleeTime = 0;
            wantsToMelee = mob.m_217043_().m_188501_() <= meleeBias();
            meleeDecisionTime = 60 + mob.m_217043_().m_188503_(61);
        }
    }

    /** meleeBiasMin at full health up to meleeBiasMax near death. */
    protected float meleeBias() {
        float health = Math.max(0, Math.min(1, mob.m_21223_() / mob.m_21233_()));
        return meleeBiasMax + (meleeBiasMin - meleeBiasMax) * health;
    }

    protected float meleeRange() {
        return 3f * mob.m_6134_();
    }

    @Override
    protected void handleAttackLogic(double distanceSquared) {
        float meleeRange = meleeRange();
        if (!wantsToMelee || distanceSquared > meleeRange * meleeRange || spellCastingMob.isCasting()) {
            super.handleAttackLogic(distanceSquared);
        } else if (--meleeAttackDelay <= 0) {
            mob.m_7327_(target);
            meleeAttackDelay = meleeAttackIntervalMin + mob.m_217043_().m_188503_(Math.max(1, meleeAttackIntervalMax - meleeAttackIntervalMin + 1));
        }
    }
}
