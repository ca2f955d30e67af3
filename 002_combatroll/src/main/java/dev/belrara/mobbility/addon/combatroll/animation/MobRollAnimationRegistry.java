package dev.belrara.mobbility.addon.combatroll.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.combatroll.client.animation.AnimationRegistry;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Roll animation registry for mobs
 * 
 * Uses roll animations from CombatRoll's AnimationRegistry.
 */
public class MobRollAnimationRegistry {
    
    private MobRollAnimationRegistry() {}
    
    /**
     * Play roll animation on a mob
     * 
     * Uses CombatRoll's animations from AnimationRegistry.animations
     * 
     * @param mob The mob rolling
     * @param direction The roll direction (used for logging and the play event)
     * @return true if animation started successfully
     */
    public static boolean playRollAnimation(Mob mob, Vec3 direction) {
        // Logs at debug level on both sides. The boolean shows whether the call ran on the client
        // or the server.
        MobbilityLogger.debug("playRollAnimation called: mob={}, direction={}, isClientSide={}", 
            mob.m_6095_().m_20676_().getString(), direction, mob.m_9236_().m_5776_());
        
        // Every failure inside returns false instead of throwing, so a failed roll animation never
        // interrupts the caller.
        try {
            // Check if mob uses humanoid model
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
                MobbilityLogger.warn("Mob {} does not use HumanoidModel - skipping roll animation", 
                    mob.m_6095_().m_20676_().getString());
                return false;
            }

            // Get CombatRoll's animations
            if (AnimationRegistry.animations.isEmpty()) {
                MobbilityLogger.error("❌ CombatRoll AnimationRegistry is empty - animations not loaded!");
                return false;
            }

            // Determine which roll animation to use
            String animationName = determineRollAnimation();
            // Null means no key in the registry matched; the direction is logged only for context
            // and does not affect the choice.
            if (animationName == null) {
                MobbilityLogger.error("❌ Could not determine roll animation for direction: {}", direction);
                MobbilityLogger.error("Available animations: {}", AnimationRegistry.animations.keySet());
                return false;
            }

            MobbilityLogger.debug("Selected roll animation: {}", animationName);

            // Use the KeyframeAnimation loaded by CombatRoll
            KeyframeAnimation keyframeAnimation = AnimationRegistry.animations.get(animationName);
            // Guards against the key being removed between the lookup by name and this read.
            if (keyframeAnimation == null) {
                MobbilityLogger.error("❌ Roll animation not found in AnimationRegistry: {}", animationName);
                MobbilityLogger.error("Available animations: {}", AnimationRegistry.animations.keySet());
                return false;
            }

            MobbilityLogger.debug("KeyframeAnimation found: beginTick={}, endTick={}", 
                keyframeAnimation.beginTick, keyframeAnimation.endTick);

            // Each call to playRollAnimation creates a new player for this specific roll
            KeyframeAnimationPlayer player = new KeyframeAnimationPlayer(keyframeAnimation);
            
            // Get animation layer
            ModifierLayer<IAnimation> rollLayer = getRollAnimationLayer(mob);
            // Null when the mob does not implement the accessor or its layer was never created,
            // for example because the mob was blacklisted or disabled at construction.
            if (rollLayer == null) {
                MobbilityLogger.error("❌ Roll animation layer not found for mob {}", 
                    mob.m_6095_().m_20676_().getString());
                return false;
            }
            
            // Play animation with fade-in
            int fadeInTicks = 1; // Quick fade for responsive dodge
            
            // Replaces any roll already playing, so a second dodge restarts from the first frame
            // instead of stacking.
            rollLayer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(fadeInTicks, Ease.INOUTSINE),
                player
            );
            MobbilityEvents.ROLL_ANIMATION_PLAY.invoke(handler -> handler.onRollAnimationPlay(mob, direction));
            
            MobbilityLogger.debug("✓✓✓ Roll animation successfully set on layer for mob {}", 
                mob.m_6095_().m_20676_().getString());
            return true;
            
        } catch (Exception e) {
            MobbilityLogger.error("❌ Failed to play roll animation for mob: " + mob.m_6095_().m_20676_().getString(), e);
            return false;
        }
    }
    
    /**
     * Determine the correct roll animation from CombatRoll's registry
     * 
     * @return Animation name or null if not found
     */
    private static String determineRollAnimation() {
        // Try the default roll animation name first
        String rollAnimation = "combatroll:roll";
        
        // The exact name is preferred over the substring search below.
        if (AnimationRegistry.animations.containsKey(rollAnimation)) {
            return rollAnimation;
        }
        
        // If not found, just search for any animation with "roll" in it
        for (String key : AnimationRegistry.animations.keySet()) {
            // Takes the first key that contains "roll" in the map's iteration order, so if several
            // match, which one is picked is not fixed here.
            if (key.contains("roll")) {
                MobbilityLogger.debug("Found roll animation: {}", key);
                return key;
            }
        }
        
        return null;
    }
    
    /**
     * Stop roll animation on a mob
     */
    public static void stopRollAnimation(Mob mob) {
        try {
            ModifierLayer<IAnimation> rollLayer = getRollAnimationLayer(mob);
            // A mob without a layer has nothing to stop, so the method does nothing.
            if (rollLayer != null) {
                // Fade out the adjustment modifier
                if (mob instanceof MobRollAccess rollAccess) {
                    AdjustmentModifier adjustmentModifier = rollAccess.mobbility$getRollAdjustmentModifier();
                    if (adjustmentModifier != null) {
                        // Two ticks, matching the fade used for the layer below.
                        adjustmentModifier.fadeOut(2); // Quick fade out
                    }
                }
                
                // Remove the roll animation
                rollLayer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(2, Ease.INOUTSINE),
                    null
                );
                MobbilityEvents.ROLL_ANIMATION_STOP.invoke(handler -> handler.onRollAnimationStop(mob));
                
                MobbilityLogger.debug("Stopped roll animation for mob {} with fade-out", 
                    mob.m_6095_().m_20676_().getString());
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to stop roll animation for mob: " + mob.m_6095_().m_20676_().getString(), e);
        }
    }
    
    /**
     * Get roll animation layer from mob using accessor
     * 
     * @return Animation layer or null if not available
     */
    private static ModifierLayer<IAnimation> getRollAnimationLayer(Mob mob) {
        try {
            if (!(mob instanceof MobRollAccess rollAccess)) {
                return null;
            }
            
            return rollAccess.mobbility$getRollAnimationLayer();
        } catch (Exception e) {
            MobbilityLogger.error("Failed to get roll animation layer", e);
            return null;
        }
    }
    
    /**
     * Check if mob supports roll animations
     */
    public static boolean supportsAnimations(Mob mob) {
        // Both checks must pass; the layer alone is not enough because the model check also gates
        // playback.
        return HumanoidModelChecker.usesHumanoidModel(mob) && getRollAnimationLayer(mob) != null;
    }
}
