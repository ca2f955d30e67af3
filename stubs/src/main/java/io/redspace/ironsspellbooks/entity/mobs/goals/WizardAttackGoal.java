// Stand-in for Iron's Spells 'n Spellbooks' WizardAttackGoal: while its target lives, a caster faces it and, every
// spell attack interval (longer the farther the target), casts a spell from a weighted pick of its attack, defense,
// movement and support spells at a level between its spell qualities (the stand-in's level has no paths to walk).
package io.redspace.ironsspellbooks.entity.mobs.goals;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a living target, faces it, and casts on the spell timer from a weighted pick of its spell
 * lists; unlike Iron's goal, it never moves the mob toward or around its target.
 */
public class WizardAttackGoal extends Goal {
    protected LivingEntity target;
    protected final double speedModifier;
    protected final int spellAttackIntervalMin;
    protected final int spellAttackIntervalMax;
    protected float spellcastingRange = 20;
    protected int spellAttackDelay = -1;
    protected final List<AbstractSpell> attackSpells = new ArrayList<>();
    protected final List<AbstractSpell> defenseSpells = new ArrayList<>();
    protected final List<AbstractSpell> movementSpells = new ArrayList<>();
    protected final List<AbstractSpell> supportSpells = new ArrayList<>();
    protected float minSpellQuality = .1f;
    protected float maxSpellQuality = .4f;
    protected final Mob mob;
    protected final IMagicEntity spellCastingMob;

    public WizardAttackGoal(IMagicEntity abstractSpellCastingMob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        if (!(abstractSpellCastingMob instanceof PathfinderMob pathfinderMob))
            throw new IllegalStateException("Unable to add " + getClass().getSimpleName() + " to entity, must extend PathfinderMob.");
        this.mob = pathfinderMob;
        this.spellCastingMob = abstractSpellCastingMob;
        this.speedModifier = speedModifier;
        this.spellAttackIntervalMin = attackIntervalMin;
        this.spellAttackIntervalMax = attackIntervalMax;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public WizardAttackGoal setSpells(List<AbstractSpell> attackSpells, List<AbstractSpell> defenseSpells,
                                      List<AbstractSpell> movementSpells, List<AbstractSpell> supportSpells) {
        this.attackSpells.clear();
        this.defenseSpells.clear();
        this.movementSpells.clear();
        this.supportSpells.clear();
        this.attackSpells.addAll(attackSpells);
        this.defenseSpells.addAll(defenseSpells);
        this.movementSpells.addAll(movementSpells);
        this.supportSpells.addAll(supportSpells);
        return this;
    }

    public WizardAttackGoal setSpellQuality(float minSpellQuality, float maxSpellQuality) {
        this.minSpellQuality = minSpellQuality;
        this.maxSpellQuality = maxSpellQuality;
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity livingEntity = mob.m_5448_();
        if (livingEntity == null || !livingEntity.m_6084_()) return false;
        target = livingEntity;
        return true;
    }

    @Override
    public void m_8056_() { mob.m_21561_(true); }

    @Override
    public void m_8041_() {
        target = null;
        spellAttackDelay = -1;
        mob.m_21561_(false);
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (target == null) return;
        double distanceSquared = mob.m_20280_(target);
        doMovement(distanceSquared);
        handleAttackLogic(distanceSquared);
    }

    protected void doMovement(double distanceSquared) {
        mob.m_21563_().m_24960_(target, 30, 30);
    }

    protected void handleAttackLogic(double distanceSquared) {
        if (--spellAttackDelay == 0) {
            resetSpellAttackTimer(distanceSquared);
            if (!spellCastingMob.isCasting() && !spellCastingMob.isDrinkingPotion()) doSpellAction();
        } else if (spellAttackDelay < 0) {
            resetSpellAttackTimer(distanceSquared);
        }
        if (spellCastingMob.isCasting()) {
            SpellData casting = MagicData.getPlayerMagicData(mob).getCastingSpell();
            if (target.m_21224_() || casting.getSpell().shouldAIStopCasting(casting.getLevel(), mob, target))
                spellCastingMob.cancelCast();
        }
    }

    protected void resetSpellAttackTimer(double distanceSquared) {
        float f = (float) Math.sqrt(distanceSquared) / spellcastingRange;
        spellAttackDelay = Math.max(1, (int) Math.floor(f * (spellAttackIntervalMax - spellAttackIntervalMin) + spellAttackIntervalMin));
    }

    protected void doSpellAction() {
        AbstractSpell spell = getNextSpellType();
        if (spell == SpellRegistry.none()) return;
        float quality = minSpellQuality + mob.m_217043_().m_188501_() * (maxSpellQuality - minSpellQuality);
        int spellLevel = Math.max(1, (int) (spell.getMaxLevel() * quality));
        if (!spell.shouldAIStopCasting(spellLevel, mob, target)) {
            spellCastingMob.initiateCastSpell(spell, spellLevel);
        } else {
            spellAttackDelay = 5;
        }
    }

    /** Attack spells weigh 80, defense, movement and support 20 each; empty kinds are left out. */
    protected AbstractSpell getNextSpellType() {
        List<List<AbstractSpell>> kinds = List.of(attackSpells, defenseSpells, movementSpells, supportSpells);
        // These weights are fixed here, while Iron's works each kind's weight out anew from the
        // state of the fight.
        int[] weights = {80, 20, 20, 20};
        int total = 0;
        for (int i = 0; i < weights.length; i++) if (!kinds.get(i).isEmpty()) total += weights[i];
        if (total == 0) return SpellRegistry.none();
        int seed = mob.m_217043_().m_188503_(total);
        for (int i = 0; i < weights.length; i++) {
            if (kinds.get(i).isEmpty()) continue;
            if ((seed -= weights[i]) < 0) return kinds.get(i).get(mob.m_217043_().m_188503_(kinds.get(i).size()));
        }
        return SpellRegistry.none();
    }
}
