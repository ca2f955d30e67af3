package dev.belrara.mobbility.addon.ironsspellbooks.goal;

import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import dev.belrara.mobbility.api.spell.IMobbilitySpellCaster;
import dev.belrara.mobbility.api.spell.SpellSystemPriorityHelper;
import dev.belrara.mobbility.api.spell.SpellSystemPriorityHelper.SpellNeed;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.List;

import net.minecraft.world.entity.Mob;

/**
 * Magic-only attack goal for pure wizard mobs.
 *
 * <p>Casts like Iron's {@link WizardAttackGoal}. A mob with spells from both spell systems takes
 * turns with the Spell Engine addon's SpellEngineCastGoal the way that goal does from its side: the
 * system {@link SpellSystemPriorityHelper} prefers casts, and with no preference the system that
 * did not cast last goes next. No cast starts while the mob is casting in either system.
 */
public class MobWizardAttackGoal extends WizardAttackGoal {

    public MobWizardAttackGoal(IMagicEntity mob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        super(mob, speedModifier, attackIntervalMin, attackIntervalMax);
    }

    @Override
    public MobWizardAttackGoal setSpells(List<AbstractSpell> attackSpells, List<AbstractSpell> defenseSpells,
                                         List<AbstractSpell> movementSpells, List<AbstractSpell> supportSpells) {
        // Overridden only to return this type, so chained setup keeps MobWizardAttackGoal.
        super.setSpells(attackSpells, defenseSpells, movementSpells, supportSpells);
        return this;
    }

    @Override
    public MobWizardAttackGoal setSpellQuality(float minSpellQuality, float maxSpellQuality) {
        super.setSpellQuality(minSpellQuality, maxSpellQuality);
        return this;
    }

    @Override
    protected void handleAttackLogic(double distanceSquared) {
        // Turn-taking applies only to a mob with both spell systems; any other mob attacks as a
        // plain WizardAttackGoal.
        if (this.mob instanceof IAlternatingSpellCaster alternatingCaster && alternatingCaster.mobbility$hasBothSpellSystems()) {
            // A null priority means neither system is preferred for the current need.
            String priority = SpellSystemPriorityHelper.calculatePriority(this.mob, this::hasSpellsForNeed,
                    this::spellEngineHasSpellsForNeed);
            // Spell Engine's turn: the attack timer waits too, as SpellEngineCastGoal's does on Iron's turn
            if ("spell_engine".equals(priority)) {
                return;
            }
            // With no preference, Iron's cast last, so Spell Engine goes next and this tick does
            // nothing.
            if (priority == null && "irons".equals(alternatingCaster.mobbility$getLastSpellSystem())) {
                return;
            }
        }
        super.handleAttackLogic(distanceSquared);
    }

    @Override
    protected void doSpellAction() {
        // Iron's own check covers only Iron's casts; this one also covers a Spell Engine cast
        if (this.mob instanceof IMobbilitySpellCaster caster && caster.mobbility$isAnyCasting()) {
            return;
        }
        super.doSpellAction();
    }

    /**
     * A category counts as available whenever its list is non-empty. Mana and cooldowns are not
     * considered here.
     */
    protected boolean hasSpellsForNeed(SpellNeed need) {
        return switch (need) {
            case ATTACK -> !attackSpells.isEmpty();
            case DEFENSE -> !defenseSpells.isEmpty();
            case MOVEMENT -> !movementSpells.isEmpty();
            case SUPPORT -> !supportSpells.isEmpty();
        };
    }

    /**
     * Reached through reflection so this class loads without the Spell Engine addon present; any
     * lookup or invoke failure counts as "no spell in this category".
     */
    protected boolean spellEngineHasSpellsForNeed(SpellNeed need) {
        try {
            // The class is looked up on every call. Its absence throws ClassNotFoundException,
            // which the catch turns into false.
            Class<?> managerClass = Class.forName("dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager");
            List<?> spells = (List<?>) managerClass.getMethod("getAllSpells", Mob.class).invoke(null, this.mob);
            if (spells == null) {
                return false;
            }
            for (Object spell : spells) {
                Object category = spell.getClass().getMethod("getCategory").invoke(spell);
                // Categories match by enum constant name, so Spell Engine's category names must
                // equal SpellNeed's.
                if (category != null && need.name().equals(((Enum<?>) category).name())) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return false;
        }
    }
}
