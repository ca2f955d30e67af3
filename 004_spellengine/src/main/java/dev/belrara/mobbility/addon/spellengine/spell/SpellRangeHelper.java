package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;

import net.minecraft.class_1309;
import net.spell_engine.api.spell.Spell;

/**
 * Centralized spell range calculation and validation.
 * Handles all range-related logic for spells.
 */
public class SpellRangeHelper {

    /**
     * Calculates the effective range for a spell based on its type and release target.
     * Centralizes all range calculation logic.
     *
     * @param spellData The spell data containing spell and range information
     * @return The effective range in blocks
     */
    public static float getEffectiveRange(SpellEngineIntegration.SpellEngineSpellData spellData) {
        // Try custom range first
        float customRange = spellData.getRange();
        // A positive custom range always wins; zero or negative falls through to the type-based
        // defaults below.
        if (customRange > 0) {
            return customRange;
        }

        // Fallback to type-based range logic
        var spell = spellData.spell;

        // Item use range
        if (spell.mode == Spell.Mode.ITEM_USE) {
            // Mode is checked before the release target, so an item-use spell gets this range even
            // when it also has a target type.
            return ConfigCache.getItemUseRange();
        }

        // Range based on release target type
        if (spell.release != null && spell.release.target != null) {
            // Target types not listed here, and spells with no release or no target, both end up
            // with the melee range.
            return switch (spell.release.target.type) {
                case CLOUD, AREA -> ConfigCache.getAreaRange();
                // Float.MAX_VALUE makes any distance pass the range checks, since its square
                // overflows to infinity as a double.
                case SELF -> Float.MAX_VALUE; // Self-targeted spells have unlimited range
                case BEAM, CURSOR -> ConfigCache.getBeamRange();
                case PROJECTILE, METEOR -> ConfigCache.getProjectileRange();
                case SHOOT_ARROW -> ConfigCache.getShootArrowRange();
                default -> ConfigCache.getMeleeRange();
            };
        }

        // Final fallback: default melee range
        return ConfigCache.getMeleeRange();
    }

    /**
     * Checks if a caster is within range of a target for a specific spell.
     *
     * @param caster The entity casting the spell
     * @param target The target entity
     * @param spellData The spell data containing range information
     * @return true if the target is within range
     */
    public static boolean isInRange(class_1309 caster, class_1309 target, SpellEngineIntegration.SpellEngineSpellData spellData) {
        // Also true for self-targeted spells, because the squared maximum becomes infinity.
        float effectiveRange = getEffectiveRange(spellData);

        // Calculate squared distance for better performance (avoid sqrt)
        double distanceSq = caster.method_5858(target);
        // Squared in float arithmetic before widening, so a range of 8 gives 64 and is compared
        // with the squared distance.
        double maxRangeSq = effectiveRange * effectiveRange;

        return distanceSq <= maxRangeSq;
    }

    /**
     * Checks if a target is within extended range (e.g., for repositioning logic).
     * Extended range is 2x the spell's effective range.
     *
     * @param caster The entity casting the spell
     * @param target The target entity
     * @param spellData The spell data containing range information
     * @return true if the target is within extended range
     */
    public static boolean isInExtendedRange(class_1309 caster, class_1309 target, SpellEngineIntegration.SpellEngineSpellData spellData) {
        float effectiveRange = getEffectiveRange(spellData);

        double distanceSq = caster.method_5858(target);
        // Doubling the radius quadruples the squared bound: a range of 10 allows distances up to
        // 20, a squared distance of 400.
        double maxRangeSq = effectiveRange * effectiveRange * 4.0;

        return distanceSq <= maxRangeSq;
    }

    /**
     * Gets the actual distance between caster and target.
     *
     * @param caster The entity casting the spell
     * @param target The target entity
     * @return The distance in blocks
     */
    public static double getDistance(class_1309 caster, class_1309 target) {
        double distanceSq = caster.method_5858(target);
        // The only place that takes a square root; the range checks compare squared values.
        return Math.sqrt(distanceSq);
    }

    /**
     * Calculates a distance weight for spell score calculation.
     * Returns higher values for distances within optimal range, lower outside.
     *
     * @param spellData The spell data containing range information
     * @param distance The distance to the target
     * @return Weight between 0.0 and 1.0
     */
    public static double calculateDistanceWeight(SpellEngineIntegration.SpellEngineSpellData spellData, double distance) {
        // A zero effective range would make the divisions below yield NaN or infinity, so weights
        // rely on positive configured ranges.
        float spellRange = getEffectiveRange(spellData);

        if (distance <= spellRange) {
            // Within range: higher weight for closer distances (but not too close)
            double optimalDistance = spellRange * 0.7; // 70% of max range
            // Peak weight sits at 70% of range; with range 10, distance 7 gives 1.0 and distance 0
            // gives 1 - 0.35 = 0.65.
            double distanceFromOptimal = Math.abs(distance - optimalDistance);
            double normalizedDistance = distanceFromOptimal / spellRange;
            // Distance from optimum is at most 70% of range inside the range, so this branch
            // actually stays between 0.65 and 1.0.
            return 1.0 - (normalizedDistance * 0.5); // Weight between 0.5 and 1.0
        } else {
            // Outside range: lower weight for further distances
            double excessDistance = distance - spellRange;
            // Clamped so anything two ranges away or further scores exactly 0; with range 10,
            // distance 15 gives 0.25.
            double normalizedExcess = Math.min(excessDistance / spellRange, 1.0);
            return 0.5 * (1.0 - normalizedExcess); // Weight between 0.0 and 0.5
        }
    }
}
