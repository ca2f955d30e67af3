package dev.belrara.mobbility.addon.ironsspellbooks.util;

import io.redspace.ironsspellbooks.entity.spells.root.RootEntity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Mobility detection utilities.
 * 
 * Checks, in order:
 * 1. Root entity detection (riding a RootEntity)
 * 2. Freeze detection
 * 3. Sleep state detection
 * 4. Death state detection
 * 5. Zero movement speed detection
 * 6. Severe slowness detection (amplifier >= 3)
 */
public class ImmobilizationChecker {
    
    /**
     * Instantiation is rejected outright; every member is static, so reflection-based construction
     * fails loudly too.
     */
    private ImmobilizationChecker() {
        throw new UnsupportedOperationException("Utility class");
    }
    
    /**
     * Check if an entity is immobilized (cannot move).
     * 
     * @param entity The entity to check
     * @return true if entity is immobilized, false otherwise
     */
    public static boolean isImmobilized(LivingEntity entity) {
        // A null entity is reported as mobile, so callers never treat a missing target as stuck.
        if (entity == null) {
            return false;
        }
        
        // Check for root immobilization
        if (isRooted(entity)) {
            return true;
        }
        
        // Check freeze
        if (entity.m_146890_()) { // isFrozen()
            return true;
        }
        
        // Check sleeping
        if (entity.m_5803_()) { // isSleeping()
            return true;
        }
        
        // Check death/dying
        if (entity.m_21224_()) { // isDeadOrDying()
            return true;
        }
        
        // Check zero movement speed
        if (hasZeroMovementSpeed(entity)) {
            return true;
        }
        
        // Check severe slowness (amplifier >= 3, i.e. level 4+)
        if (entity.m_21023_(MobEffects.f_19597_)) { // hasEffect(SLOWNESS)
            MobEffectInstance effect = entity.m_21124_(MobEffects.f_19597_);
            if (effect != null && effect.m_19564_() >= 3) { // amplifier is 0-indexed
                return true;
            }
        }
        
        return false; // No immobilization detected
    }
    
    /**
     * Check if an entity is rooted (immobilized by a root spell).
     * 
     * Detection: Entity is riding a RootEntity.
     * NOTE: This uses Iron's Spellbooks RootEntity API. If detection fails,
     * verify that m_20202_() returns the RootEntity via debug logging.
     * 
     * @param entity The entity to check
     * @return true if rooted, false otherwise
     */
    public static boolean isRooted(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        
        // Check if entity is riding a RootEntity
        return entity.m_20202_() instanceof RootEntity;
    }
    
    /**
     * Check if an entity is frozen.
     * 
     * @param entity The entity to check
     * @return true if frozen, false otherwise
     */
    public static boolean isFrozen(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        return entity.m_146890_();
    }
    
    /**
     * Check if entity has zero or negative movement speed.
     * 
     * @param entity The entity to check
     * @return true if movement is effectively disabled
     */
    public static boolean hasZeroMovementSpeed(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        
        // An entity without a movement speed attribute is treated as mobile.
        AttributeInstance speedAttribute = entity.m_21051_( Attributes.f_22279_); // MOVEMENT_SPEED
        if (speedAttribute != null) {
            double speed = speedAttribute.m_22135_(); // getValue()
            return speed <= 0.0; // Only zero or below counts as immobilized
        }
        
        return false;
    }
    
    /**
     * Check if entity has severe slowness.
     * Slowness level 4+ (amplifier >= 3) counts as functionally immobilized.
     * 
     * @param entity The entity to check
     * @return true if severely slowed
     */
    public static boolean hasSevereSlowness(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        
        if (entity.m_21023_(MobEffects.f_19597_)) { // hasEffect(SLOWNESS)
            MobEffectInstance effect = entity.m_21124_(MobEffects.f_19597_); // getEffect(SLOWNESS)
            // This repeats the slowness rule inside isImmobilized; the two thresholds must be kept
            // equal.
            return effect != null && effect.m_19564_() >= 3; // amplifier 0-indexed, so level 4 = amplifier 3
        }
        
        return false;
    }
    
    /**
     * Debug method: Get detailed immobilization info for logging.
     * 
     * @param entity The entity to check
     * @return Human-readable immobilization status
     */
    public static String getImmobilizationReason(LivingEntity entity) {
        if (entity == null) {
            return "null entity";
        }
        
        // Check rooted first
        if (isRooted(entity)) {
            return "rooted by spell";
        }
        
        if (entity.m_146890_()) { // isFrozen
            return "frozen";
        }
        
        if (entity.m_5803_()) { // isSleeping
            return "sleeping";
        }
        
        if (entity.m_21224_()) { // isDeadOrDying
            return "dead or dying";
        }
        
        if (hasZeroMovementSpeed(entity)) {
            AttributeInstance speedAttribute = entity.m_21051_( Attributes.f_22279_);
            // The null fallback only matters for formatting; hasZeroMovementSpeed already returned
            // true, so the attribute was present.
            double speed = speedAttribute != null ? speedAttribute.m_22135_() : 0.0; // getValue()
            // Four decimals show small negative results, for example -0.0500.
            return String.format("zero movement speed (%.4f)", speed);
        }
        
        if (hasSevereSlowness(entity)) {
            MobEffectInstance effect = entity.m_21124_( MobEffects.f_19597_); // getEffect(SLOWNESS)
            // Displayed level is amplifier plus one, so amplifier 3 prints "level 4".
            int amplifier = effect != null ? effect.m_19564_() : 0; // getAmplifier()
            return "severe slowness (level " + (amplifier + 1) + ")";
        }
        
        return "not immobilized";
    }
}
