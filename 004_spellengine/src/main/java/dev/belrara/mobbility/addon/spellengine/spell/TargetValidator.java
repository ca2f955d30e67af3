package dev.belrara.mobbility.addon.spellengine.spell;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

/**
 * Centralized target validation logic for mob combat AI.
 */
public class TargetValidator {

    /**
     * Result enum for target validation.
     */
    public enum ValidationResult {
        VALID,
        /**
         * Order matches the checks in validateTarget, so the first failing condition determines
         * which value is returned.
         */
        NULL_TARGET,
        DEAD_TARGET,
        REMOVED_TARGET,
        LOST_TARGET,
        OUT_OF_RANGE;

        /**
         * Checks if this result indicates a valid target.
         */
        public boolean isValid() {
            return this == VALID;
        }
    }

    /**
     * Checks if a target is valid (exists, alive, not removed).
     *
     * @param target The target to validate
     * @return true if target is valid
     */
    public static boolean isValidTarget(class_1309 target) {
        // Null is checked first, so the entity calls never run on a missing target.
        return target != null && target.method_5805() && !target.method_31481();
    }

    /**
     * Checks if a mob has a valid target.
     *
     * @param mob The mob to check
     * @return true if mob has a valid target
     */
    public static boolean hasValidTarget(class_1308 mob) {
        // Passing the mob's own current target makes this equivalent to asking whether that target
        // is alive and present.
        return isValidTarget(mob.method_5968());
    }

    /**
     * Checks if a target is valid for casting.
     *
     * @param mob The mob casting
     * @param target The target to validate
     * @return true if target is valid for casting
     */
    public static boolean isValidCastTarget(class_1308 mob, class_1309 target) {
        // Entity state is checked before identity, so a dead or removed target fails even when the
        // mob still holds it.
        if (!isValidTarget(target)) {
            return false;
        }

        // Verify the mob still has this target
        return mob.method_5968() == target;
    }

    /**
     * Checks if a target is within range.
     *
     * @param mob The mob
     * @param target The target
     * @param maxRangeSq Maximum squared range
     * @return true if target is in range
     */
    public static boolean isInRange(class_1308 mob, class_1309 target, double maxRangeSq) {
        if (!isValidTarget(target)) {
            return false;
        }

        // maxRangeSq must already be squared; passing a plain block range shrinks the effective
        // radius.
        return mob.method_5858(target) <= maxRangeSq;
    }

    /**
     * Validates a target and returns a validation result enum indicating
     * why the target is invalid, if applicable.
     *
     * @param mob The mob
     * @param target The target to validate
     * @param maxRangeSq Maximum squared range for additional check (use -1 to skip range check)
     * @return ValidationResult indicating the validation outcome
     */
    public static ValidationResult validateTarget(class_1308 mob, class_1309 target, double maxRangeSq) {
        // Checks run in enum order, so a target that is both dead and lost reports DEAD_TARGET.
        if (target == null) {
            return ValidationResult.NULL_TARGET;
        }

        if (!target.method_5805()) {
            return ValidationResult.DEAD_TARGET;
        }

        if (target.method_31481()) {
            return ValidationResult.REMOVED_TARGET;
        }

        // Check if mob still has this target (hasn't switched targets)
        if (mob.method_5968() != target) {
            // Reference comparison: a different entity instance counts as lost even if it is
            // otherwise equivalent.
            return ValidationResult.LOST_TARGET;
        }

        // Optional range check
        if (maxRangeSq >= 0) {
            // Any negative value skips this check, not only -1; zero still runs it and accepts
            // only a squared distance of 0.
            if (mob.method_5858(target) > maxRangeSq) {
                return ValidationResult.OUT_OF_RANGE;
            }
        }

        return ValidationResult.VALID;
    }
}
