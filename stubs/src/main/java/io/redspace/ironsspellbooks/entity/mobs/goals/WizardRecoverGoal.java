// Stand-in for Iron's Spells 'n Spellbooks' WizardRecoverGoal: out of combat, a hurt caster recovers by drinking a
// potion.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardRecoverGoal extends Goal {
    private final Mob mob;
    private final IMagicEntity spellCastingMob;

    public WizardRecoverGoal(IMagicEntity spellCastingMob) {
        this.mob = (Mob) spellCastingMob;
        this.spellCastingMob = spellCastingMob;
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() == null && mob.m_21223_() < mob.m_21233_()
                && !spellCastingMob.isCasting() && !spellCastingMob.isDrinkingPotion();
    }

    @Override
    public void m_8056_() {
        spellCastingMob.startDrinkingPotion();
    }
}
