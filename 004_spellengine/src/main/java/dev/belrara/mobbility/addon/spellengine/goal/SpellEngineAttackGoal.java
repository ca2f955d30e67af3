package dev.belrara.mobbility.addon.spellengine.goal;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration.SpellCategory;
import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration.SpellEngineSpellData;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.MobRotationHelper;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCooldownManager;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.belrara.mobbility.addon.spellengine.spell.SpellRangeHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.spell_engine.api.spell.Spell;

/**
 * Spell-casting goal with no control flags, so it can run alongside movement and look goals. Spell
 * lists are read once at construction.
 */
public class SpellEngineAttackGoal extends class_1352 {

    protected final class_1308 mob;
    protected final int minAttackInterval;
    protected final int maxAttackInterval;

    protected int attackTime = -1;
    protected int nextAttackTime;

    protected List<SpellEngineSpellData> attackSpells;
    protected List<SpellEngineSpellData> defenseSpells;
    protected List<SpellEngineSpellData> movementSpells;
    protected List<SpellEngineSpellData> supportSpells;

    protected SpellCategory lastCategory = null;

    public SpellEngineAttackGoal(class_1308 mob, int minAttackInterval, int maxAttackInterval) {
        this.mob = mob;
        this.minAttackInterval = minAttackInterval;
        this.maxAttackInterval = maxAttackInterval;
        this.method_6265(EnumSet.noneOf(class_1352.class_4134.class));

        // Spell lists are loaded here only. Spells added to the mob later are not seen until the
        // goal is rebuilt.
        loadSpells();
    }

    protected void loadSpells() {
        this.attackSpells = SpellEngineCastingManager.getSpellsByCategory(mob, SpellCategory.ATTACK);
        this.defenseSpells = SpellEngineCastingManager.getSpellsByCategory(mob, SpellCategory.DEFENSE);
        this.movementSpells = SpellEngineCastingManager.getSpellsByCategory(mob, SpellCategory.MOVEMENT);
        this.supportSpells = SpellEngineCastingManager.getSpellsByCategory(mob, SpellCategory.SUPPORT);
    }

    @Override
    public boolean method_6264() {

        // Safety check: don't start if already casting
        if (isCurrentlyCasting()) {
            return false;
        }

        // Check if mob is using an item (like eating, drinking, etc.)
        if (mob.method_6115()) {
            return false;
        }

        // Check if we have spells available
        if (attackSpells.isEmpty() && defenseSpells.isEmpty() &&
                movementSpells.isEmpty() && supportSpells.isEmpty()) {
            // With no spells in any category, the goal never starts.
            return false;
        }

        // Check if any spells are available (not on cooldown)
        if (!hasAvailableSpells()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean method_6266() {
        if (isCurrentlyCasting()) {
            return true;
        }
        // Keeps running until the timer reaches the next attack time. After a cast, the timer is
        // set past that time, which ends the goal.
        return this.attackTime < this.nextAttackTime;
    }

    @Override
    public boolean method_6267() {
        return true;
    }

    @Override
    public void method_6269() {
        super.method_6269();
        this.attackTime = 0;
        // Picks an interval in [min, max] inclusive. For example, min 20 and max 60 picks from 20
        // to 60. Requires max >= min, or the bound passed in is not positive.
        this.nextAttackTime = this.minAttackInterval + mob.method_6051().method_43048(this.maxAttackInterval - this.minAttackInterval + 1);
    }

    @Override
    public void method_6270() {
        super.method_6270();
        this.attackTime = 0;
        this.nextAttackTime = this.minAttackInterval + mob.method_6051().method_43048(this.maxAttackInterval - this.minAttackInterval + 1);

        // Stop using any item when we stop
        if (mob.method_6115()) {
            // Stops any item use when the goal ends, so the mob does not keep eating or drinking
            // into the next start check.
            mob.method_6021();
        }
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) {
            return;
        }
        // The mob keeps facing its target even while casting or using an item.
        MobRotationHelper.lookAtTarget(mob, target);
        if (isCurrentlyCasting()) {
            return;
        }
        if (mob.method_6115()) {
            return;
        }
        this.attackTime++;
        if (this.attackTime >= this.nextAttackTime) {
            // Check line of sight before attempting to cast
            if (hasLineOfSightRaycast(target)) {
                performSpellAttack(target);
                // Pushes the timer past the threshold so continueExecuting returns false and the
                // goal stops after one cast.
                this.attackTime = this.nextAttackTime + 1;
            } else {
                // Without line of sight, the goal rerolls the wait instead of casting, so the mob
                // retries after a fresh interval.
                this.attackTime = 0;
                this.nextAttackTime = this.minAttackInterval + mob.method_6051().method_43048(this.maxAttackInterval - this.minAttackInterval + 1);
            }
        }
    }

    protected boolean hasLineOfSightRaycast(class_1309 target) {
        class_243 start = mob.method_33571();
        class_243 end = target.method_33571();
        class_3959 context = new class_3959(
            start,
            end,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            mob
        );
        class_239 result = mob.method_37908().method_17742(context);
        // Line of sight means the block raycast between the two eye positions hits nothing.
        // Entities in the way are not checked.
        return result.method_17783() == class_239.class_240.field_1333;
    }

    protected boolean isCurrentlyCasting() {
        if (mob instanceof ISpellCastingMob spellCastingMob) {
            return spellCastingMob.isCastingSpell();
        }
        return false;
    }

    /**
     * A mob that is not an ISpellCastingMob never has available spells, so the goal cannot start
     * for it.
     */
    protected boolean hasAvailableSpells() {
        if (!(mob instanceof ISpellCastingMob spellCastingMob)) {
            return false;
        }

        SpellCooldownManager cooldownManager = spellCastingMob.getCooldownManager();

        // Check if any spell is available
        for (SpellEngineSpellData spell : attackSpells) {
            if (!cooldownManager.isOnCooldown(spell.getSpellId())) {
                return true;
            }
        }
        for (SpellEngineSpellData spell : defenseSpells) {
            if (!cooldownManager.isOnCooldown(spell.getSpellId())) {
                return true;
            }
        }
        for (SpellEngineSpellData spell : movementSpells) {
            if (!cooldownManager.isOnCooldown(spell.getSpellId())) {
                return true;
            }
        }
        for (SpellEngineSpellData spell : supportSpells) {
            if (!cooldownManager.isOnCooldown(spell.getSpellId())) {
                return true;
            }
        }

        return false;
    }

    protected void performSpellAttack(class_1309 target) {
        // Select spell category based on situation
        SpellCategory category = selectSpellCategory();
        if (category == null) {
            return;
        }

        // Get available spells from this category
        List<SpellEngineSpellData> categorySpells = getSpellsForCategory(category);
        if (categorySpells.isEmpty()) {
            return;
        }

        // Calculate distance to target for range-based spell selection
        double distanceToTargetSqr = mob.method_5858(target);
        // The distance is in blocks, not squared, as the weight function expects.
        double distance = Math.sqrt(distanceToTargetSqr);

        // Filter out spells on cooldown
        List<SpellEngineSpellData> availableSpells = categorySpells.stream()
            .filter(spell -> !isOnCooldown(spell))
            .toList();

        if (availableSpells.isEmpty()) {
            return;
        }

        // Select spell based on distance - favor appropriate spells
        SpellEngineSpellData selectedSpell = selectSpellByDistance(availableSpells, distance);
        if (selectedSpell == null) {
            return;
        }

        // Cast the spell!
        SpellEngineCastingManager.castSpell(mob, target, selectedSpell);
        // The category is recorded only after a cast attempt. Early returns leave the previous
        // category in place.
        lastCategory = category;
    }

    /**
     * Select a spell from available spells based on distance to target
     * Uses weighted random selection where spells that are more appropriate for the distance have higher weight
     */
    protected SpellEngineSpellData selectSpellByDistance(List<SpellEngineSpellData> spells, double distance) {
        // Every weight from calculateDistanceWeight counts toward the total, so a spell with
        // weight 0 is effectively never picked.
        if (spells.isEmpty()) {
            return null;
        }

        // Calculate weights based on how appropriate each spell is for this distance
        List<WeightedSpell> weightedSpells = new ArrayList<>();
        for (SpellEngineSpellData spell : spells) {
            double weight = SpellRangeHelper.calculateDistanceWeight(spell, distance);
            weightedSpells.add(new WeightedSpell(spell, weight));
        }

        // Weighted random selection
        double totalWeight = weightedSpells.stream().mapToDouble(ws -> ws.weight).sum();
        // A roll in [0, total). The first spell whose running sum reaches the roll wins. For
        // weights 1, 3 and a roll of 2.5, the second spell wins.
        double random = mob.method_6051().method_43058() * totalWeight;

        double currentWeight = 0.0;
        for (WeightedSpell weightedSpell : weightedSpells) {
            currentWeight += weightedSpell.weight;
            if (random <= currentWeight) {
                return weightedSpell.spell;
            }
        }

        // Fallback to the first spell
        return spells.get(0);
    }

    /**
     * Get the effective range of a spell
     */
    protected float getEffectiveRange(SpellEngineSpellData spellData) {
        return SpellRangeHelper.getEffectiveRange(spellData);
    }

    /**
     * Helper class for weighted spell selection
     */
    protected static class WeightedSpell {
        final SpellEngineSpellData spell;
        final double weight;

        WeightedSpell(SpellEngineSpellData spell, double weight) {
            this.spell = spell;
            this.weight = weight;
        }
    }

    /**
     * Check if a spell is within appropriate range for casting
     */
    protected boolean isSpellInRange(SpellEngineSpellData spellData, double distanceToTargetSqr) {
        // Self-target spells count as in range even when the mob has no target. Any other spell
        // needs a target.
        class_1309 target = mob.method_5968();

        // If no target, only allow SELF target spells
        if (target == null) {
            if (spellData.spell.release != null && spellData.spell.release.target != null) {
                return spellData.spell.release.target.type == Spell.Release.Target.Type.SELF;
            }
            // If we can't determine target type, assume it's not a self-target spell
            return false;
        }

        // Get spell range from config
        float spellRange = spellData.getRange();

        // Check if spell targets self - those are always in range
        if (spellData.spell.release != null && spellData.spell.release.target != null) {
            Spell.Release.Target.Type targetType = spellData.spell.release.target.type;

            switch (targetType) {
                case SELF:
                    return true; // Self-target spells are always in range

                case SHOOT_ARROW:
                    // A range of 0 means none was configured, so each target type uses a default:
                    // 15 for arrows and unknown types, 20 for projectile-like spells, 10 for
                    // clouds.
                    if (spellRange == 0) spellRange = 15.0f;
                    // Squared values are compared to avoid a square root. A range of 15 allows a
                    // squared distance of up to 225.
                    return distanceToTargetSqr <= (spellRange * spellRange);

                case PROJECTILE:
                case METEOR:
                case CURSOR:
                case BEAM:
                    if (spellRange == 0) spellRange = 20.0f; // Default for projectile-like spells
                    return distanceToTargetSqr <= (spellRange * spellRange);

                case AREA:
                    // Area spells need target to be in range
                    // Use a slightly larger range for area spells
                    float areaRange = spellRange * 1.2f;
                    return distanceToTargetSqr <= (areaRange * areaRange);

                case CLOUD:
                    if (spellRange == 0) spellRange = 10.0f;
                    return distanceToTargetSqr <= (spellRange * spellRange);

                default:
                    // Unknown target type - use conservative range check
                    if (spellRange == 0) spellRange = 15.0f;
                    return distanceToTargetSqr <= (spellRange * spellRange);
            }
        }

        // Fallback: use conservative range check
        if (spellRange == 0) spellRange = 15.0f;
        return distanceToTargetSqr <= (spellRange * spellRange);
    }

    protected SpellCategory selectSpellCategory() {
        // Smart category selection based on situation

        // Calculate weights for each category
        int attackWeight = attackSpells.isEmpty() ? 0 : 100;
        // Health ratio below 0.5 raises defense weight from 20 to 50. For example, 8 of 20 HP
        // gives 0.4, so the weight is 50.
        int defenseWeight = defenseSpells.isEmpty() ? 0 :
            (mob.method_6032() / mob.method_6063() < 0.5f ? 50 : 20); // More defensive when low HP
        int movementWeight = movementSpells.isEmpty() ? 0 : 10;
        int supportWeight = supportSpells.isEmpty() ? 0 : 15;

        // Reduce the weight of the non-attack category used last
        if (lastCategory == SpellCategory.DEFENSE) {
            defenseWeight = Math.max(0, defenseWeight - 30);
        } else if (lastCategory == SpellCategory.MOVEMENT) {
            movementWeight = Math.max(0, movementWeight - 20);
        } else if (lastCategory == SpellCategory.SUPPORT) {
            supportWeight = Math.max(0, supportWeight - 30);
        }

        // A total of 0 means no category has spells, or all remaining weights were reduced to 0.
        int totalWeight = attackWeight + defenseWeight + movementWeight + supportWeight;
        if (totalWeight == 0) {
            return null;
        }

        // The roll runs over [0, total). Each band takes its category's share. For example, with
        // weights 100, 20, 10 and 15, a roll of 125 selects movement.
        int random = mob.method_6051().method_43048(totalWeight);

        if (random < attackWeight) {
            return SpellCategory.ATTACK;
        }
        random -= attackWeight;

        if (random < defenseWeight) {
            return SpellCategory.DEFENSE;
        }
        random -= defenseWeight;

        if (random < movementWeight) {
            return SpellCategory.MOVEMENT;
        }

        // Support is the remaining band. If support's weight is 0, the roll can never reach here.
        return SpellCategory.SUPPORT;
    }

    protected List<SpellEngineSpellData> getSpellsForCategory(SpellCategory category) {
        return switch (category) {
            case ATTACK -> attackSpells;
            case DEFENSE -> defenseSpells;
            case MOVEMENT -> movementSpells;
            case SUPPORT -> supportSpells;
        };
    }

    protected boolean isOnCooldown(SpellEngineSpellData spell) {
        if (mob instanceof ISpellCastingMob spellCastingMob) {
            return spellCastingMob.getCooldownManager().isOnCooldown(spell.getSpellId());
        }
        return false;
    }
}
