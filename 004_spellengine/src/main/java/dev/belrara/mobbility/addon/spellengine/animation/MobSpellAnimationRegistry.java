package dev.belrara.mobbility.addon.spellengine.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.Optional;

import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_4050;
import net.spell_engine.client.animation.AnimationRegistry;

/**
 * Manages Spell Engine spell animations for mobs using PlayerAnimator layers.
 * Uses REGISTER_ANIMATION_EVENT to create animation layers.
 *
 * Only supports spell cast animations, looked up from Spell Engine's AnimationRegistry.
 */
public class MobSpellAnimationRegistry {
    // Spell Engine layer (at 2100 priority)
    private static final class_2960 SPELL_ANIMATION_ID =
            new class_2960("mobbility", "spell_engine_cast");
    /**
     * Key for the same AdjustmentModifier wrapped by the layer, so stopSpellAnimation can fade it
     * out without rebuilding it.
     */
    private static final class_2960 SPELL_ADJUSTMENT_ID =
            new class_2960("mobbility", "spell_engine_adjustment");

    private MobSpellAnimationRegistry() {
        // Utility class
    }

    /**
     * Initialize the animation registry.
     *
     * Registers REGISTER_ANIMATION_EVENT to create animation layer for Spell Engine casts.
     * Called from SpellEngineAddonClient.
     */
    public static void init() {
        MobbilityLogger.info("Initializing MobSpellAnimationRegistry for Spell Engine...");

        // Create Spell Engine layer (no fade-in yet)
        MobAnimationAccess.REGISTER_ANIMATION_EVENT.register((mob, animationStack) -> {
            // IMPORTANT: Only register animations for humanoid mobs
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
                // Non-humanoid mobs get no layer, so their stored data lacks SPELL_ANIMATION_ID
                // and playback returns false.
                return;
            }

            AdjustmentModifier adjustmentModifier = createSpellCastAdjustment(mob);
            // Starts the adjustment in its faded-out state so it has no effect until an animation
            // plays.
            adjustmentModifier.fadeOut(0);

            ModifierLayer<IAnimation> spellAnimationLayer =
                    new ModifierLayer<>(null, adjustmentModifier);

            // Spell Engine layer (2100 priority)
            animationStack.addAnimLayer(2100, spellAnimationLayer);

            // Store layer and adjustment in mob's associated animation data
            MobAnimationAccess.MobAssociatedAnimationData data =
                    MobAnimationAccess.getMobAssociatedData(mob);
            // Both entries are written per mob here and read back by play, stop and
            // supportsAnimations.
            data.set(SPELL_ANIMATION_ID, spellAnimationLayer);
            data.set(SPELL_ADJUSTMENT_ID, adjustmentModifier);
        });

        MobbilityLogger.info("Mob spell animation registry initialized for Spell Engine");
    }

    /**
     * Create adjustment modifier for spell cast animations.
     */
    private static AdjustmentModifier createSpellCastAdjustment(class_1308 mob) {
        // Pitch is read on each call to this function, so the lean follows the mob's current pitch
        // rather than its pitch when the layer was created.
        return new AdjustmentModifier(partName -> {
            float rotationX = 0.0F;
            float rotationY = 0.0F;
            float rotationZ = 0.0F;
            float offsetX = 0.0F;
            float offsetY = 0.0F;
            float offsetZ = 0.0F;

            float pitch = mob.method_36455(); // Body pitch
            // Degrees to radians, since the part rotations are in radians; 30 degrees is about
            // 0.524 rad.
            pitch = (float) Math.toRadians(pitch);

            switch (partName) {
                case "body":
                    // Body leans against the pitch at half strength: 30 degrees of pitch gives
                    // about -0.262 rad.
                    rotationX -= pitch * 0.5F;
                    break;
                case "rightArm":
                case "leftArm":
                    rotationX += pitch * 0.3F;
                    break;
                case "head":
                    rotationX += pitch * 0.2F;
                    break;
                default:
                    // Parts other than these four get no adjustment.
                    return Optional.empty();
            }

            return Optional.of(new AdjustmentModifier.PartModifier(
                    new Vec3f(rotationX, rotationY, rotationZ),
                    new Vec3f(offsetX, offsetY, offsetZ)
            ));
        });
    }

    /**
     * Play a Spell Engine spell cast animation.
     *
     * Direct Spell Engine AnimationRegistry lookup + playback.
     *
     * @param mob The mob to animate
     * @param animationId Spell Engine animation identifier
     * @param channelTicks Channel duration in ticks (> 0 = looping/channeling spell)
     * @return true if animation started successfully
     */
    public static boolean playSpellAnimation(class_1308 mob, class_2960 animationId, int channelTicks) {
        // A null id is a quiet failure, with no log.
        if (animationId == null) {
            return false;
        }

        try {
            // Check if mob supports humanoid animations
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
                return false; // Silent skip - not an error
            }

            // Look up the animation directly from Spell Engine's AnimationRegistry
            String animationName = animationId.toString();
            // Lookup is by the full "namespace:path" string of the id.
            KeyframeAnimation keyframeAnimation =
                    AnimationRegistry.animations.get(animationName);

            if (keyframeAnimation == null) {
                // Animation doesn't exist - just skip it
                MobbilityLogger.debug("Spell Engine animation '{}' not found for mob {} - skipping",
                        animationName, mob.method_5864().method_5897().getString());
                return false;
            }

            // If channel_ticks > 0, this is a channeling/looping spell
            boolean isChanneling = channelTicks > 0;

            KeyframeAnimation animationToPlay;
            // The cached registry animation is never modified; looping is set on a copy so other
            // users of the same entry keep their one-shot version.
            if (isChanneling) {
                // Make the animation loop indefinitely for channeling
                KeyframeAnimation.AnimationBuilder mutableCopy = keyframeAnimation.mutableCopy();
                // Access isLooped field directly (it's public in the base library)
                mutableCopy.isLooped = true;
                animationToPlay = mutableCopy.build();
                MobbilityLogger.debug("Enabled looping for channeling spell animation {} (channel_ticks: {})",
                        animationName, channelTicks);
            } else {
                animationToPlay = keyframeAnimation;
            }

            // Currently returns its input, so the animation played is the original or the looping
            // copy.
            final KeyframeAnimation adjustedAnimation = applyActivityBasedUpdates(mob, animationToPlay);

            KeyframeAnimationPlayer player = new KeyframeAnimationPlayer(adjustedAnimation);

            // Get the Spell Engine layer from the mob's animation data
            MobAnimationAccess.MobAssociatedAnimationData data =
                    MobAnimationAccess.getMobAssociatedData(mob);
            IAnimation storedLayer = data.get(SPELL_ANIMATION_ID);

            // Diagnostic logging: Check if layer was created and retrieved
            if (storedLayer == null) {
                // Reaching here with a humanoid mob means the client event never built this mob's
                // layer.
                MobbilityLogger.error("Animation layer not found for mob {} - REGISTER_ANIMATION_EVENT didn't fire!",
                        mob.method_5864().method_5897().getString());
                return false;
            }

            if (storedLayer instanceof ModifierLayer<?> modifierLayer) {
                @SuppressWarnings("unchecked")
                ModifierLayer<IAnimation> typedLayer = (ModifierLayer<IAnimation>) modifierLayer;

                // The adjustment starts faded out; each animation played turns it on again
                if (data.get(SPELL_ADJUSTMENT_ID) instanceof AdjustmentModifier adjMod) {
                    adjMod.enabled = true;
                }

                // Play with 2-tick fade-in for smooth spell cast transitions
                int fadeInTicks = 2;
                // Replaces whatever cast is playing, so a new cast cuts off the previous one after
                // a 2-tick blend.
                typedLayer.replaceAnimationWithFade(
                        AbstractFadeModifier.standardFadeIn(fadeInTicks, Ease.INOUTSINE),
                        player
                );

                MobbilityLogger.debug("Started Spell Engine animation {} for mob {} (looping: {})",
                        animationName, mob.method_5864().method_5897().getString(), isChanneling);
                return true;
            } else {
                MobbilityLogger.error("Animation layer wrong type for mob {}: expected ModifierLayer, got {}",
                        mob.method_5864().method_5897().getString(), storedLayer.getClass().getName());
                return false;
            }

        } catch (Exception e) {
            MobbilityLogger.error("Exception playing Spell Engine animation for mob {}: {}",
                    mob.method_5864().method_5897().getString(), e.getMessage());
            return false;
        }
    }

    /**
     * Hook for activity-based adjustments to the animation.
     * Currently returns the animation unchanged in every case.
     */
    private static KeyframeAnimation applyActivityBasedUpdates(class_1308 mob, KeyframeAnimation animation) {
        // Computed but does not yet change the result; both branches return the animation as
        // given.
        boolean shouldDisableLegs = mob.method_18376() == class_4050.field_18079 || mob.method_5765();

        if (!shouldDisableLegs) {
            // No modifications needed
            return animation;
        }

        return animation;
    }

    /**
     * Stop spell animation and return to default pose.
     *
     * @param mob The mob to stop animating
     */
    public static void stopSpellAnimation(class_1308 mob) {
        try {
            MobAnimationAccess.MobAssociatedAnimationData data =
                    MobAnimationAccess.getMobAssociatedData(mob);

            IAnimation storedLayer = data.get(SPELL_ANIMATION_ID);
            // A mob without the layer, such as a non-humanoid, is skipped silently.
            if (storedLayer instanceof ModifierLayer<?> modifierLayer) {
                // Get adjustment modifier and fade out
                if (data.get(SPELL_ADJUSTMENT_ID) instanceof AdjustmentModifier adjMod) {
                    int fadeOutTicks = 3;
                    adjMod.fadeOut(fadeOutTicks);
                }

                @SuppressWarnings("unchecked")
                ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) modifierLayer;
                // Null as the new animation clears the layer, blending back to the default pose
                // over 3 ticks.
                layer.replaceAnimationWithFade(
                        AbstractFadeModifier.standardFadeIn(3, Ease.INOUTSINE),
                        null
                );
                MobbilityLogger.debug("Stopped spell animation for mob {}",
                        mob.method_5864().method_5897().getString());
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to stop animation for mob: " +
                    mob.method_5864().method_5897().getString(), e);
        }
    }

    /**
     * Check if a mob supports animations.
     *
     * Checks humanoid model and existence of spell animation layer.
     * Does NOT check if specific spell animations exist.
     *
     * @param mob The mob to check
     * @return true if the mob can play spell animations
     */
    public static boolean supportsAnimations(class_1308 mob) {
        // Only humanoid mobs can use custom animations
        if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
            return false;
        }

        // Check if animation layer exists
        try {
            MobAnimationAccess.MobAssociatedAnimationData data =
                    MobAnimationAccess.getMobAssociatedData(mob);
            // True only once the client event has built this mob's layer.
            return data.get(SPELL_ANIMATION_ID) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
