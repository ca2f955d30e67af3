package dev.belrara.mobbility.addon.spellengine.spell;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

/**
 * Helper class for handling mob rotation when casting spells.
 * Ensures mobs smoothly rotate toward their target before casting.
 */
public class MobRotationHelper {

    /**
     * Speed for rotating while casting spells (degrees per tick).
     */
    public static final float SPELL_CAST_LOOK_SPEED = 30.0F;

    /**
     * Rotation angles and distance from a mob to its target.
     */
    public static class RotationData {
        public final float yaw;
        public final float pitch;
        public final double distance;

        public RotationData(float yaw, float pitch, double distance) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.distance = distance;
        }
    }

    /**
     * Calculates rotation data needed to face a target (eye to eye).
     */
    public static RotationData calculateRotation(class_1308 mob, class_1309 target) {
        double dx = target.method_23317() - mob.method_23317();
        double dy = target.method_23320() - mob.method_23320();
        double dz = target.method_23321() - mob.method_23321();

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        
        // Converts the atan2 angle into yaw convention, where 0 faces +Z; the result is not
        // wrapped to the range −180 to 180.
        float yaw = (float)(Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        // The result is negated because pitch is positive when looking down; a target above the
        // mob gives a negative pitch.
        float pitch = (float)-(Math.atan2(dy, horizontalDist) * 180.0 / Math.PI);
        
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        return new RotationData(yaw, pitch, distance);
    }

    /**
     * Makes a mob look at its target smoothly (one step).
     * Uses the mob's look control, which handles smooth interpolation.
     */
    public static void lookAtTarget(class_1308 mob, class_1309 target) {
        // Turns the head by at most this many degrees per tick on each axis; a full turn happens
        // over later ticks.
        mob.method_5988().method_6226(target, SPELL_CAST_LOOK_SPEED, SPELL_CAST_LOOK_SPEED);
    }

    /**
     * Makes a mob look at its target smoothly (one step) with custom speed.
     */
    public static void lookAtTarget(class_1308 mob, class_1309 target, float speed) {
        mob.method_5988().method_6226(target, speed, speed);
    }

    /**
     * Forces a mob to instantly face a target (no rotation animation).
     * Useful for spell projectiles/effects that need to spawn in the right direction immediately.
     */
    public static void forceRotationToTarget(class_1308 mob, class_1309 target) {
        RotationData rotation = calculateRotation(mob, target);

        // Set all rotation values directly
        mob.method_36456(rotation.yaw);
        mob.method_36457(rotation.pitch);
        mob.method_5636(rotation.yaw);
        mob.method_5847(rotation.yaw);
        // The previous-tick values are also set, so rendering does not interpolate from the old
        // angle.
        mob.field_5982 = rotation.yaw;
        mob.field_6004 = rotation.pitch;
        mob.field_6220 = rotation.yaw;
        mob.field_6259 = rotation.yaw;
    }

    /**
     * Makes a mob look at its target and also update its internal rotation angles.
     */
    public static void aimAtTarget(class_1308 mob, class_1309 target) {
        // Sets both the look control target and the immediate angles; the previous-tick fields
        // stay unchanged, so the change can still be interpolated.
        lookAtTarget(mob, target);
        
        // Also update the mob's rotation angles for proper orientation
        RotationData rotation = calculateRotation(mob, target);
        
        mob.method_36456(rotation.yaw);
        mob.method_36457(rotation.pitch);
        mob.method_5636(rotation.yaw);
        mob.method_5847(rotation.yaw);
    }
}
