/*
 * Tracks one mob's rolling: whether it is enabled, a roll timer, and a charge pool that refills
 * over time. performRoll spends a charge and restarts the timer. tick, called once per tick, ends
 * the roll with an event and a stop packet to tracking players, refills charges on a cooldown, and
 * keeps the pool within its maximum. Count, recharge time and distance come from the combat-roll
 * attributes, and roll duration comes from the combat-roll config, each with a fallback default.
 */
package dev.belrara.mobbility.addon.combatroll.roll;

import dev.belrara.mobbility.addon.combatroll.network.ModPackets;
import dev.belrara.mobbility.addon.combatroll.network.S2CStopMobRollPacket;
import dev.belrara.mobbility.event.MobbilityEvents;

import net.combatroll.CombatRoll;
import net.combatroll.api.EntityAttributes_CombatRoll;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobRollManager {
    // Default values used when combat-roll attributes can't be accessed
    private static final double DEFAULT_ROLL_DISTANCE = 3.0;
    private static final int DEFAULT_ROLL_RECHARGE = 20;
    private static final int DEFAULT_ROLL_COUNT = 1;
    /** Set in the mob's persistent data once it is enabled, so it stays enabled when saved and loaded. */
    public static final String NBT_ROLL_ENABLED = "MobbilityRollEnabled";
    
    /**
     * Ticks since the last roll started; the mob is rolling while this is at most the roll
     * duration.
     */
    private int timeSinceLastRoll;
    private int currentCooldownProgress = 0;
    /**
     * Ticks needed to refill one charge, read again from the recharge attribute after each roll
     * and each refill.
     */
    private int currentCooldownLength = 0;
    /**
     * Refreshed from the count attribute on every tick while enabled.
     */
    private int maxRolls = DEFAULT_ROLL_COUNT;
    private int availableRolls = 0;
    private boolean isEnabled = false;

    public MobRollManager() {
        // Starting one past the duration means the mob is not rolling, and tick's end check cannot
        // fire without a real roll. With duration 8 the timer starts at 9 and the first tick makes
        // it 10.
        this.timeSinceLastRoll = getRollDuration() + 1;
    }

    /**
     * Snapshot of the cooldown state, built fresh on each call.
     */
    public record CooldownInfo(int elapsed, int total, int availableRolls, int maxRolls) {}

    public CooldownInfo getCooldown() {
        return new CooldownInfo(
            currentCooldownProgress,
            currentCooldownLength,
            availableRolls,
            maxRolls
        );
    }

    /**
     * The cheap field checks come before the attribute and state lookups on the mob. Any failed
     * check refuses the roll; a manager that was never enabled always refuses.
     */
    public boolean isRollAvailable(Mob mob) {
        // Basic checks first
        if (!isEnabled) return false;
        if (isRolling()) return false;
        if (availableRolls <= 0) return false;
        if (!mob.m_6084_()) return false;
        if (mob.m_21224_()) return false;
        
        // Mob-specific checks
        if (isImmobile(mob)) return false;
        if (!canMoveVoluntarily(mob)) return false;
        if (!hasMovementSpeed(mob)) return false;
        
        return true;
    }
    
    private boolean isImmobile(Mob mob) {
        return mob.m_146890_() || mob.m_5803_() || mob.m_21224_();
    }
    
    private boolean canMoveVoluntarily(Mob mob) {
        // Prevent rolling while riding other entities
        return !mob.m_20159_();
    }
    
    /**
     * A missing speed attribute blocks rolling, but an exception while reading it allows the roll.
     */
    private boolean hasMovementSpeed(Mob mob) {
        try {
            AttributeInstance speedAttr = mob.m_21051_(Attributes.f_22279_);
            return speedAttr != null && speedAttr.m_22135_() > 0;
        } catch (Exception e) {
            // If we can't check speed, allow the roll
            return true;
        }
    }

    /**
     * With duration 8, a roll sets the timer to 0, and the mob counts as rolling for ticks 0
     * through 8.
     */
    public boolean isRolling() {
        return timeSinceLastRoll <= getRollDuration();
    }

    /**
     * Stores the enabled flag in the mob's persistent data, fills every charge, and resets the
     * cooldown.
     */
    public void enable(Mob mob) {
        this.isEnabled = true;
        mob.getPersistentData().m_128379_(NBT_ROLL_ENABLED, true);
        this.maxRolls = getMaxRolls(mob);
        this.availableRolls = maxRolls;
        this.currentCooldownProgress = 0;
        updateCooldownLength(mob);
    }

    /**
     * Only clears the in-memory state; the persistent flag set by enable is left as it is.
     */
    public void disable() {
        this.isEnabled = false;
        this.availableRolls = 0;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Spends one charge and restarts the timer only when isRollAvailable agrees, so a second call
     * in the same roll does nothing.
     */
    public void performRoll(Mob mob) {
        if (!isRollAvailable(mob)) return;
        
        availableRolls--;
        timeSinceLastRoll = 0;
        updateCooldownLength(mob);
    }

    public void tick(Mob mob) {
        if (!isEnabled) {
            return;
        }
        
        maxRolls = getMaxRolls(mob);
        timeSinceLastRoll++;
        // The tick that takes the timer past the roll duration ends the roll.
        if (timeSinceLastRoll == getRollDuration() + 1) {
            MobbilityEvents.MOB_ROLL_COMPLETE.invoke(handler -> handler.onMobRollComplete(mob));
            ModPackets.sendToPlayersTrackingEntity(mob, new S2CStopMobRollPacket(mob));
        }
        
        // Example: max 1 and recharge 20. After a roll, progress counts 1 to 20 and the refill
        // happens on the 20th tick. A recharge length of 0 refills on the very next tick.
        if (availableRolls < maxRolls) {
            currentCooldownProgress++;
            if (currentCooldownProgress >= currentCooldownLength) {
                rechargeRoll(mob);
            }
        }
        
        if (availableRolls == maxRolls) {
            currentCooldownProgress = 0;
        }
        
        // A drop in the count attribute takes away extra charges at once.
        if (availableRolls > maxRolls) {
            availableRolls = maxRolls;
        }
    }

    private void rechargeRoll(Mob mob) {
        availableRolls++;
        currentCooldownProgress = 0;
        updateCooldownLength(mob);
    }

    /**
     * The attribute value is truncated, so 19.9 gives 19 ticks; without the attribute, 20 is used.
     */
    private void updateCooldownLength(Mob mob) {
        try {
            var rechargeAttr = mob.m_21051_(EntityAttributes_CombatRoll.RECHARGE);
            if (rechargeAttr != null) {
                currentCooldownLength = (int) rechargeAttr.m_22135_();
                return;
            }
        } catch (Exception e) {
            // Ignore and use default
        }
        currentCooldownLength = DEFAULT_ROLL_RECHARGE;
    }

    /**
     * Read on each call, so a change in the config applies to the next check.
     */
    public static int getRollDuration() {
        // Read from the combat roll config, falling back to a default
        try {
            return CombatRoll.config.roll_duration;
        } catch (Exception e) {
            return 8; // Default roll duration
        }
    }

    /**
     * The attribute distance (or 3.0) plus the config bonus; each part falls back on its own if it
     * fails.
     */
    public static double getRollDistance(Mob mob) {
        double baseDistance = DEFAULT_ROLL_DISTANCE;
        
        try {
            var distanceAttr = mob.m_21051_(EntityAttributes_CombatRoll.DISTANCE);
            if (distanceAttr != null) {
                baseDistance = distanceAttr.m_22135_();
            }
        } catch (Exception e) {
            // Ignore and use default
        }
        
        try {
            // Add the config bonus safely
            baseDistance += CombatRoll.config.additional_roll_distance;
        } catch (Exception e) {
            // If config fails, just use the base distance
        }
        
        return baseDistance;
    }

    /**
     * Truncates the attribute value, so 2.9 gives 2 charges; a missing attribute gives 1.
     */
    private static int getMaxRolls(Mob mob) {
        try {
            var countAttr = mob.m_21051_(EntityAttributes_CombatRoll.COUNT);
            if (countAttr == null) return DEFAULT_ROLL_COUNT;
            return (int) countAttr.m_22135_();
        } catch (Exception e) {
            return DEFAULT_ROLL_COUNT;
        }
    }
    
    /**
     * Gets the current number of available rolls.
     */
    public int getAvailableRolls() {
        return availableRolls;
    }
    
    /**
     * Gets the maximum number of rolls the mob can have at once.
     */
    public int getMaxRolls() {
        return maxRolls;
    }
    
    /**
     * Gets the current cooldown progress for roll recharging.
     */
    public int getCooldownProgress() {
        return currentCooldownProgress;
    }
}
