/*
 * Wraps Iron's Spellbooks' WizardAttackGoal so that a mob casts only the given summon spells, and
 * only while none of its summons are alive. The constructor gives the parent an empty attack,
 * defense and movement list and a copy of the summon spells, then sets the quality range. Both the
 * start and continue checks first ask hasLivingSummons, which resolves the mob's summon UUIDs from
 * SummonManager. They refuse while any summon is still present and otherwise defer to the parent's
 * own logic.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.goal;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class WizardSummonGoal extends WizardAttackGoal {

    public WizardSummonGoal(IMagicEntity mob, List<AbstractSpell> summonSpells,
                            double speedModifier, int attackIntervalMin, int attackIntervalMax,
                            float spellQualityMin, float spellQualityMax) {
        super(mob, speedModifier, attackIntervalMin, attackIntervalMax);

        // The attack, defense and movement lists are passed empty, which leaves only the copied
        // summon list, given as the support spells, castable. Copying the list keeps later
        // changes to the caller's list out of the goal.
        setSpells(
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(summonSpells)
        );

        setSpellQuality(spellQualityMin, spellQualityMax);
    }

    @Override
    public boolean m_8036_() {
        if (hasLivingSummons()) {
            return false;
        }

        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // This check is repeated while the goal runs, so the goal ends as soon as a summon it
        // produced appears in the world.
        if (hasLivingSummons()) {
            return false;
        }

        return super.m_8045_();
    }

    /**
     * This returns false when the UUID set is null or empty, or when the level is not a
     * ServerLevel, leaving the parent's checks to decide alone. An entity counts as living only if
     * it resolves, passes m_6084_ and fails m_213877_.
     */
    private boolean hasLivingSummons() {
        Set<UUID> summons = SummonManager.getSummons(this.mob);

        if (summons == null || summons.isEmpty()) {
            return false;
        }

        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        for (UUID summonUUID : summons) {
            Entity entity = level.m_8791_(summonUUID);
            if (entity != null) {
                if (entity.m_6084_() && !entity.m_213877_()) {
                    return true;
                }
            }
        }

        return false;
    }
}
