/*
 * Combines distance-keeping movement with weighted spell choice for a mob fighting one target.
 * Each method_6268 call updates a signed in-sight counter. doWizardMovement then may flee when the
 * target is close, approaches when it is out of range or not seen long enough, and otherwise
 * strafes, and handleWizardAttackLogic counts spellAttackDelay down to a cast. The delay is
 * redrawn from distance. selectWizardSpell scores four categories from both mobs' health, distance
 * and sight, lowers the category used last, rolls one, then picks a ready, in-range spell from it.
 * A successful cast sets fleeCooldown to hold off fleeing for the cast's duration plus 7 calls.
 */
package dev.belrara.mobbility.addon.spellengine.goal;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.belrara.mobbility.addon.spellengine.spell.TargetValidator;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5532;
import net.spell_engine.api.spell.Spell;

public class SpellEngineWizardGoal extends SpellEngineAttackGoal {

    /**
     * Set by method_6264 and by every method_6266 call and cleared in method_6270; the methods of
     * this class read this field.
     */
    protected class_1309 target;
    protected final double speedModifier;

    protected float spellcastingRange;
    /**
     * Always the square of spellcastingRange, so distances are compared squared;
     * setSpellcastingRange updates both.
     */
    protected float spellcastingRangeSqr;
    protected boolean hasLineOfSight;
    /**
     * Positive for a run of calls in sight, negative for a run out of sight, as counted in
     * method_6268.
     */
    protected int seeTime = 0;

    protected int strafeTime;
    protected boolean strafingClockwise;

    /**
     * -1 while stopped, 0 from method_6269; counted down in handleWizardAttackLogic and cast at
     * zero.
     */
    protected int spellAttackDelay = -1;
    protected boolean allowFleeing;
    /**
     * Decremented on each method_6268 call with a target, without a floor; fleeing is allowed only
     * at zero or below.
     */
    protected int fleeCooldown;

    // Weight tracking for intelligent spell selection
    protected SpellEngineIntegration.SpellCategory lastSpellCategory = null;

    /*
     * A mob that flees and attacks at the same time, for Spell Engine spellcasters
     */
    public SpellEngineWizardGoal(class_1308 mob, double speedModifier, int attackInterval) {
        // Equal bounds make resetWizardAttackTimer give that same interval at every distance.
        this(mob, speedModifier, attackInterval, attackInterval);
    }

    public SpellEngineWizardGoal(class_1308 mob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        super(mob, attackIntervalMin, attackIntervalMax);
        this.speedModifier = speedModifier;
        this.spellcastingRange = 20.0f;
        // Default range 20, so the squared range is 400.
        this.spellcastingRangeSqr = spellcastingRange * spellcastingRange;
        this.allowFleeing = true;
        // Replaces the control set claimed by the superclass constructor with these three.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406, class_1352.class_4134.field_18408));
    }

    public SpellEngineWizardGoal setSpellcastingRange(float range) {
        this.spellcastingRange = range;
        this.spellcastingRangeSqr = range * range;
        return this;
    }

    public SpellEngineWizardGoal setAllowFleeing(boolean allowFleeing) {
        this.allowFleeing = allowFleeing;
        return this;
    }

    @Override
    public boolean method_6264() {
        class_1309 newTarget = this.mob.method_5968();
        if (!TargetValidator.isValidTarget(newTarget)) {
            return false;
        }
        if (isCurrentlyCasting()) {
            return false;
        }
        if (attackSpells.isEmpty() && defenseSpells.isEmpty() && movementSpells.isEmpty() && supportSpells.isEmpty()) {
            return false;
        }
        this.target = newTarget;
        return true;

    }

    @Override
    public boolean method_6266() {
        this.target = this.mob.method_5968();
        return TargetValidator.isValidTarget(this.target);
    }

    @Override
    public void method_6269() {
        super.method_6269();
        this.mob.method_19540(true);
        // Zero, so the first attack step decrements to -1 and draws a distance-based delay instead
        // of casting at once.
        this.spellAttackDelay = 0;
    }

    @Override
    public void method_6270() {
        super.method_6270();
        this.target = null;
        this.seeTime = 0;
        this.spellAttackDelay = -1;
        // Undoes method_6269's method_19540(true), then zeroes the method_6243 input and calls
        // method_6340 on navigation so no motion carries over.
        this.mob.method_19540(false);
        this.mob.method_5962().method_6243(0.0f, 0.0f);
        this.mob.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        if (target == null) {
            return;
        }
        double distanceSquared = this.mob.method_5649(target.method_23317(), target.method_23318(), target.method_23321());
        // Stored in a field because getAttackWeight and getMovementWeight read it later in the
        // same call.
        hasLineOfSight = this.mob.method_5985().method_6369(target);

        // A run of ticks in or out of sight: the count restarts whenever sight is gained or lost.
        if (hasLineOfSight) {
            seeTime = Math.max(seeTime, 0) + 1;
        } else {
            seeTime = Math.min(seeTime, 0) - 1;
        }

        // Movement runs first; both steps use the same squared distance taken above.
        doWizardMovement(distanceSquared);
        handleWizardAttackLogic(distanceSquared);

        fleeCooldown--;
    }

    protected void doWizardMovement(double distanceSquared) {
        // Moves at three quarters of speedModifier while a cast is in progress.
        double speed = (this.isCurrentlyCasting() ? 0.75f : 1.0f) * speedModifier;
        this.mob.method_5951(target, 30.0f, 30.0f);
        float fleeDist = 0.275f;

        // Example: with range 20 the threshold is 400 × 0.275², about 30.25, so fleeing starts
        // within about 5.5 blocks. It starts only when no cast is running and the next cast is
        // more than 10 calls away.
        if (allowFleeing && !isCurrentlyCasting() && spellAttackDelay > 10 && fleeCooldown <= 0 && distanceSquared < spellcastingRangeSqr * (fleeDist * fleeDist)) {
            if (mob instanceof class_1314 pathfinderMob) {
                // Asks class_5532.method_31511 for a position, passing 16, 7 and the target's
                // position; a null answer falls back to the backing-off input below.
                class_243 flee = class_5532.method_31511(pathfinderMob, 16, 7, target.method_19538());
                if (flee != null) {
                    this.mob.method_5942().method_6337(flee.field_1352, flee.field_1351, flee.field_1350, speed * 1.5);
                    fleeCooldown = 20;
                } else {
                    this.mob.method_5962().method_6243(-(float) speed, (float) speed);
                }
            } else {
                this.mob.method_5962().method_6243(-(float) speed, (float) speed);
            }
        } else if (!(distanceSquared < this.spellcastingRangeSqr) || seeTime < 5) {
            if (this.mob.field_6012 % 5 == 0) {
                this.mob.method_5942().method_6335(target, speedModifier);
            }
        } else {
            this.mob.method_5942().method_6340();
            strafeTime++;

            // After 25 strafing calls, each call has a 10% chance to reverse direction and restart
            // the count.
            if (strafeTime > 25) {
                if (this.mob.method_6051().method_43058() < 0.1) {
                    strafingClockwise = !strafingClockwise;
                    strafeTime = 0;
                }
            }
            // Example: with range 20, a mob closer than about 8.2 blocks (d² below 400 / 6) backs
            // off at -0.2 × speedModifier; otherwise it edges in at 0.1 × speedModifier.
            float strafeForward = (distanceSquared * 6.0 < spellcastingRangeSqr ? -1.0f : 0.5f) * 0.2f * (float) speedModifier;
            int strafeDir = strafingClockwise ? 1 : -1;
            this.mob.method_5962().method_6243(strafeForward, (float) speed * strafeDir);
        }
    }

    protected void handleWizardAttackLogic(double distanceSquared) {
        // After more than 50 ticks in a row out of sight the attack timer stops entirely until sight
        // is regained.
        if (seeTime < -50) {
            return;
        }

        // When method_6117 equals the previous field_6012 value, the delay is recomputed from
        // itself through class_3532.method_16439 with 0.6 and 0, plus one.
        if (this.mob.method_6117() == this.mob.field_6012 - 1) {
            spellAttackDelay = (int) (class_3532.method_16439(0.6f, spellAttackDelay, 0.0f) + 1.0f);
        }

        // At zero the delay is redrawn before the cast, so a failed cast's 5 overrides it, and a
        // mob that is busy at zero waits a whole new interval.
        if (--spellAttackDelay == 0) {
            resetWizardAttackTimer(distanceSquared);
            if (!this.isCurrentlyCasting() && !this.mob.method_6115()) {
                performWizardSpellAttack();
            }
        } else if (spellAttackDelay < 0) {
            resetWizardAttackTimer(distanceSquared);
        }

        // While a cast is in progress, a target whose method_29504 is true cancels the cast on
        // mobs implementing ISpellCastingMob.
        if (this.isCurrentlyCasting() && target.method_29504() && mob instanceof ISpellCastingMob spellCastingMob) {
            spellCastingMob.cancelSpellCast();
        }
    }

    protected void resetWizardAttackTimer(double distanceSquared) {
        // Example: range 20, bounds 20 and 60, target 10 away: ratio 0.5 gives 0.5 × 40 + 20 = 40.
        // At 30 away the ratio of 1.5 gives 80, past the maximum, since the ratio is not capped.
        float distanceRatio = (float) Math.sqrt(distanceSquared) / spellcastingRange;
        spellAttackDelay = Math.max(1, class_3532.method_15375(distanceRatio * (maxAttackInterval - minAttackInterval) + minAttackInterval));
    }

    protected void performWizardSpellAttack() {
        SpellEngineIntegration.SpellEngineSpellData spell = selectWizardSpell();
        if (spell == null) {
            return;
        }

        boolean success = SpellEngineCastingManager.castSpell(this.mob, this.target, spell);
        if (success) {
            // Example: a cast duration of 1.5 gives 7 + 30 = 37 calls before fleeing may start
            // again.
            fleeCooldown = 7 + (int) (spell.getCastDuration() * 20.0f);
        } else {
            spellAttackDelay = 5;
        }
    }

    protected SpellEngineIntegration.SpellEngineSpellData selectWizardSpell() {
        int attackWeight = getAttackWeight();
        // Repeating the last category is discouraged: defense and support lose 100, movement 50,
        // attack nothing.
        int defenseWeight = getDefenseWeight() - (lastSpellCategory == SpellEngineIntegration.SpellCategory.DEFENSE ? 100 : 0);
        int movementWeight = getMovementWeight() - (lastSpellCategory == SpellEngineIntegration.SpellCategory.MOVEMENT ? 50 : 0);
        int supportWeight = getSupportWeight() - (lastSpellCategory == SpellEngineIntegration.SpellCategory.SUPPORT ? 100 : 0);

        // Categories that are empty or have non-positive weight count as 0, in the total and in the
        // pick, so the roll only ranges over eligible weight.
        attackWeight = attackSpells.isEmpty() ? 0 : Math.max(0, attackWeight);
        defenseWeight = defenseSpells.isEmpty() ? 0 : Math.max(0, defenseWeight);
        movementWeight = movementSpells.isEmpty() ? 0 : Math.max(0, movementWeight);
        supportWeight = supportSpells.isEmpty() ? 0 : Math.max(0, supportWeight);
        int total = attackWeight + defenseWeight + movementWeight + supportWeight;
        // Null when no category is eligible, for example with no sight and every other weight at
        // or below zero.
        if (total <= 0) return null;

        // Example: weights 100, 0, 20 and 30 give a total of 150; a roll of 110 passes attack (10
        // left), skips the empty defense share and lands in movement.
        int roll = this.mob.method_6051().method_43048(total);
        // selectCategoryByWeight records lastSpellCategory even when no spell from that category
        // turns out to be ready.
        List<SpellEngineIntegration.SpellEngineSpellData> spellList = getSpellsForCategory(selectCategoryByWeight(roll, attackWeight, defenseWeight, movementWeight, supportWeight));
        if (spellList == null || spellList.isEmpty()) {
            return null;
        }
        
        // Filter by cooldown and range
        double distanceToTargetSqr = target != null ? this.mob.method_5858(target) : Double.MAX_VALUE;
        List<SpellEngineIntegration.SpellEngineSpellData> availableSpells = spellList.stream()
            .filter(spell -> !isOnCooldown(spell))
            .filter(spell -> isSpellInRange(spell, distanceToTargetSqr))
            .toList();
        
        if (availableSpells.isEmpty()) {
            return null;
        }
        
        // Picked uniformly among the survivors; a category with none ready yields no cast this
        // round rather than a fallback to another category.
        return availableSpells.get(this.mob.method_6051().method_43048(availableSpells.size()));
    }
    
    /**
     * Checks if a spell is within range using Spell Engine's range system
     */
    @Override
    protected boolean isSpellInRange(SpellEngineIntegration.SpellEngineSpellData spellData, double distanceToTargetSqr) {
        // Without a target, only spells with a SELF release pass.
        if (target == null) {
            // For self/utility spells, always allow
            if (spellData.spell.release != null && spellData.spell.release.target != null) {
                if (spellData.spell.release.target.type == Spell.Release.Target.Type.SELF) {
                    return true;
                }
            }
            return false;
        }
        
        // Get the spell's range from Spell Engine
        float spellRange = spellData.getRange();
        
        // Check if spell has specific targeting type
        if (spellData.spell.release != null && spellData.spell.release.target != null) {
            var targetType = spellData.spell.release.target.type;
            
            switch (targetType) {
                case AREA -> {
                    // AoE spells can hit from farther
                    float areaRange = spellRange * 1.2f;
                    return distanceToTargetSqr <= (areaRange * areaRange);
                }
                case SELF -> {
                    return true; // Self-targeting always in range
                }
                // Types not listed here, and spells without release target data, fall through to
                // the plain check below.
                case PROJECTILE, METEOR, CURSOR, BEAM, CLOUD -> {
                    return distanceToTargetSqr <= (spellRange * spellRange);
                }
            }
        }
        
        // Default: simple range check
        return distanceToTargetSqr <= (spellRange * spellRange);
    }

    /**
     * The roll walks the weights in order, where a category left out of the total already has
     * weight 0; what is left falls to support.
     */
    protected SpellEngineIntegration.SpellCategory selectCategoryByWeight(int roll, int attackWeight, int defenseWeight, int movementWeight, int supportWeight) {
        if (roll < attackWeight && !attackSpells.isEmpty()) {
            lastSpellCategory = SpellEngineIntegration.SpellCategory.ATTACK;
            return SpellEngineIntegration.SpellCategory.ATTACK;
        }
        roll -= attackWeight;

        if (roll < defenseWeight && !defenseSpells.isEmpty()) {
            lastSpellCategory = SpellEngineIntegration.SpellCategory.DEFENSE;
            return SpellEngineIntegration.SpellCategory.DEFENSE;
        }
        roll -= defenseWeight;

        if (roll < movementWeight && !movementSpells.isEmpty()) {
            lastSpellCategory = SpellEngineIntegration.SpellCategory.MOVEMENT;
            return SpellEngineIntegration.SpellCategory.MOVEMENT;
        }

        // When called from selectWizardSpell, reaching here means the roll passed the first three
        // weights but stayed under the total, so support has positive weight and therefore spells.
        lastSpellCategory = SpellEngineIntegration.SpellCategory.SUPPORT;
        return SpellEngineIntegration.SpellCategory.SUPPORT;
    }

    protected int getAttackWeight() {
        int baseWeight = 80;
        if (hasLineOfSight && target != null) {
            float targetHealth = target.method_6032() / target.method_6063();
            int targetHealthWeight = (int) ((1.0f - targetHealth) * baseWeight * 0.75f);

            double distanceSquared = this.mob.method_5649(target.method_23317(), target.method_23318(), target.method_23321());
            // Equals 1 + 60 × d² / rangeSqr, so attack weight grows with distance: 1 at point
            // blank, 61 at full range.
            int distanceWeight = (int) (1.0 - (distanceSquared / spellcastingRangeSqr) * -60.0);

            // Example: target at half health, 10 blocks away, range 20: 80 + 30 + 16 = 126.
            return baseWeight + targetHealthWeight + distanceWeight;
        }
        // Without sight the attack weight is 0, which removes attack from the roll.
        return 0;
    }

    protected int getDefenseWeight() {
        int baseWeight = -20;
        if (target == null) {
            return baseWeight;
        }

        float mobHealth = this.mob.method_6032();
        float mobMaxHealth = this.mob.method_6063();
        // Example: a mob at half health gets 50 × (1 - 0.125) = 43.75, kept as 43; with a target
        // at full health the weight is -20 + 43 = 23.
        int healthWeight = (int) (50.0F * (-(mobHealth * mobHealth * mobHealth) / (mobMaxHealth * mobMaxHealth * mobMaxHealth) + 1.0F));

        float targetHealth = target.method_6032() / target.method_6063();
        // Falls with the target's missing health: -17 at half health, -35 at none.
        int targetHealthWeight = (int) ((1.0f - targetHealth) * -35);

        return baseWeight + healthWeight + targetHealthWeight;
    }

    protected int getMovementWeight() {
        if (target == null) return 0;

        double distanceSquared = this.mob.method_5649(target.method_23317(), target.method_23318(), target.method_23321());
        // Distance as a share of the squared range, clamped to 0..1.
        double distancePercent = class_3532.method_15350(distanceSquared / spellcastingRangeSqr, 0.0, 1.0);

        int distanceWeight = 0;
        // Up to 30 for standing close, up to 10 for being near the edge of range.
        if (distancePercent < 0.3) {
            distanceWeight = (int) ((0.3 - distancePercent) * 100.0);
        }
        else if (distancePercent > 0.8) {
            distanceWeight = (int) ((distancePercent - 0.8) * 50.0);
        }

        int losWeight = hasLineOfSight ? 0 : 60;

        float healthPercent = this.mob.method_6032() / this.mob.method_6063();
        int escapeWeight = 0;
        if (healthPercent < 0.4 && distancePercent < 0.5) {
            float healthInverted = 1.0f - healthPercent;
            float distanceInverted = (float) (1.0 - distancePercent);
            // Example: a mob at 20% health with a distance share of 0.1 gets about 86 for escape
            // plus about 20 for closeness, so the 80 cap below applies.
            escapeWeight = (int) (150.0f * healthInverted * healthInverted * distanceInverted);
        }

        int totalWeight = distanceWeight + losWeight + escapeWeight;
        return Math.min(totalWeight, 80);
    }

    protected int getSupportWeight() {
        int baseWeight = -15;
        if (target == null) {
            return baseWeight;
        }

        float missingHealth = 1.0f - (this.mob.method_6032() / this.mob.method_6063());
        int healthWeight = (int) (200.0f * missingHealth);

        double distanceSquared = this.mob.method_5649(target.method_23317(), target.method_23318(), target.method_23321());
        double distancePercent = class_3532.method_15350(distanceSquared / spellcastingRangeSqr, 0.0, 1.0);

        // Example: a mob at half health with a distance share of 0.5 scores -15 + 100 - 37 = 48.
        // At full health and full distance the score is -15, which selectWizardSpell treats as 0.
        int distanceWeight = (int) ((1.0 - distancePercent) * -75.0);

        return baseWeight + healthWeight + distanceWeight;
    }

    @Override
    public boolean method_6267() {
        // Returns false while the mob is casting or while method_6115 is true.
        return !this.isCurrentlyCasting() && !this.mob.method_6115();
    }
}
