package dev.belrara.mobbility.addon.ironsspellbooks.animation;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.Optional;

import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;

/**
 * Registry for spell casting animations on humanoid mobs.
 * Integrates with PlayerAnimationLib to register and manage spell animations for mobs.
 *
 * Usage Flow:
 * 1. REGISTER_ANIMATION_EVENT fires for a mob → createSpellCastAdjustment() creates
 *    AdjustmentModifier with mob reference → stored in the mob's MobAssociatedAnimationData
 * 2. playSpellAnimation() called → spell animation plays on the stored layer, adjustment enabled
 * 3. Animation complete → stopSpellAnimation() → adjustment fades out
 */
public class MobSpellAnimationRegistry {

    // Resource location for our animation layer
    private static final ResourceLocation SPELL_ANIMATION_ID =
        ResourceLocation.fromNamespaceAndPath("mobbility", "spell_cast");
    /**
     * Key for the AdjustmentModifier in the mob's associated data, kept beside the layer so
     * stopSpellAnimation can fade it out on its own.
     */
    private static final ResourceLocation SPELL_ADJUSTMENT_ID =
        ResourceLocation.fromNamespaceAndPath("mobbility", "spell_adjustment");

    private MobSpellAnimationRegistry() {
        // Utility class, prevent instantiation
    }

    /**
     * Initialize the mob spell animation system.
     * Call this once during mod initialization.
     */
    public static void init() {
        MobbilityLogger.info("Initializing MobSpellAnimationRegistry...");

        // Register for animation setup events for mobs
        // This gives us a chance to add animation layers to each mob's animation stack
        MobAnimationAccess.REGISTER_ANIMATION_EVENT.register((Mob mob, AnimationStack animationStack) -> {
            // Only set up animations for humanoid mobs
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
                return; // Skip non-humanoid mobs
            }

            // Create adjustment modifier that follows the mob's pitch
            AdjustmentModifier adjustmentModifier = createSpellCastAdjustment(mob);
            // A fade time of zero makes the pitch tilt inactive from the start; playSpellAnimation
            // enables it again, and stopSpellAnimation fades it out.
            adjustmentModifier.fadeOut(0); // Start faded out (invisible/ignored)

            // Create base layer for spell animations, with the adjustment as its modifier
            ModifierLayer<IAnimation> spellAnimationLayer = new ModifierLayer<>(null, adjustmentModifier);

            // Add our animation layer to the stack
            animationStack.addAnimLayer(2100, spellAnimationLayer);

            // Store the animation layer AND adjustment modifier
            MobAnimationAccess.MobAssociatedAnimationData data =
                MobAnimationAccess.getMobAssociatedData(mob);
            // Both entries are written only for humanoid mobs, so a null lookup later means the
            // mob was skipped here or the event never fired for it.
            data.set(SPELL_ANIMATION_ID, spellAnimationLayer);
            data.set(SPELL_ADJUSTMENT_ID, adjustmentModifier);
        }
        );

        MobbilityLogger.info("Mob spell animation registry initialized");
    }

    /**
     * Creates an adjustment modifier that tilts the head, body and arms according to the mob's pitch.
     * The per-part adjustments are calculated at runtime with access to the mob.
     *
     * @param mob The mob to create the adjustment for
     * @return AdjustmentModifier with mob-specific transformation logic
     */
    private static AdjustmentModifier createSpellCastAdjustment(Mob mob) {
        // The lambda keeps a reference to the mob and reads its pitch each time a part is queried,
        // so the tilt follows the current pitch, not the pitch at registration.
        return new AdjustmentModifier((partName) -> {
            // Default identity transforms
            float rotX = 0, rotY = 0, rotZ = 0;
            float offsetX = 0, offsetY = 0, offsetZ = 0;

            // Get mob attributes for calculations
            float mobPitch = mob.m_146909_();

            // Apply mob pitch to various body parts for natural look
            // Convert pitch to radians for rotation
            float pitchInRadians = (float) Math.toRadians(mobPitch);

            // Apply small pitch adjustment to torso/arms based on mob pitch
            // This makes the spell casting animation work better with the mob's look direction
            switch (partName) {
                // Example: a pitch of 30 degrees is about 0.524 rad, giving 0.105 rad for the
                // head, -0.262 rad for the body and 0.157 rad for each arm.
                case "head":
                    // Head should follow the mob's look direction
                    rotX += pitchInRadians * 0.2f;
                    break;

                case "body":
                    // Torso gets the opposite adjustment
                    rotX -= pitchInRadians * 0.5f;
                    break;

                case "rightArm":
                case "leftArm":
                    // Arms follow the mob's pitch
                    rotX += pitchInRadians * 0.3f;
                    break;

                // Parts not listed, such as legs, return empty and are left unadjusted.
                default:
                    // Unknown part, no adjustment
                    return Optional.empty();
            }

            // Offsets stay zero, so only the X rotation changes.
            return Optional.of(new AdjustmentModifier.PartModifier(
                new Vec3f(rotX, rotY, rotZ),
                new Vec3f(offsetX, offsetY, offsetZ)
            ));
        });
    }

    /**
     * Play a spell casting animation on a mob.
     * This uses the animation holder from Iron's Spellbooks.
     *
     * @param mob The mob to animate
     * @param animationHolder The animation holder from the spell
     * @param spell The spell being cast
     * @param spellLevel The level of the spell
     * @return true if animation was successfully started
     */
    public static boolean playSpellAnimation(Mob mob, AnimationHolder animationHolder, AbstractSpell spell, int spellLevel) {
        if (animationHolder == null) {
            return false;
        }

        // Skip if this is a "pass" animation
        if (animationHolder.isPass) {
            return false;
        }

        // getForPlayer is checked again inside the try below; this first check returns before the
        // humanoid check runs.
        var animationIdOpt = animationHolder.getForPlayer();
        if (animationIdOpt.isEmpty()) {
            return false;
        }

        // Check if mob supports animations
        try {
            // Only animate humanoid mobs
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
                return false;
            }

            // Get the animation ID
            Optional<ResourceLocation> animationIdOptional = animationHolder.getForPlayer();
            if (animationIdOptional.isEmpty()) {
                return false;
            }

            // From here on each failure is logged with the reason and returns false; none of them
            // throws to the caller.
            final ResourceLocation animationId = animationIdOptional.get();

            try {
                // Get the animation
                KeyframeAnimation keyframeAnimation = PlayerAnimationRegistry.getAnimation(animationId);

                if (keyframeAnimation == null) {
                    MobbilityLogger.error("[SPELLCAST FAILED] Animation '{}' not found for mob {} casting spell {} - Iron's Spellbooks animations not loaded!",
                        animationId, mob.m_6095_().m_20676_().getString(), spell != null ? spell.getSpellId() : "unknown");
                    return false;
                }

                // Apply activity-based updates to the animation
                keyframeAnimation = applyActivityBasedUpdates(mob, keyframeAnimation, animationHolder);

                // Create animation player with spell-specific configuration
                KeyframeAnimationPlayer player = createAnimationPlayer(keyframeAnimation, spell, spellLevel);

                // Get the animation layer
                MobAnimationAccess.MobAssociatedAnimationData data =
                    MobAnimationAccess.getMobAssociatedData(mob);
                // Returns null when the registration listener skipped this mob, for example
                // because it is not humanoid.
                IAnimation storedLayer = data.get(SPELL_ANIMATION_ID);

                if (storedLayer == null) {
                    MobbilityLogger.error("[SPELLCAST FAILED] Animation layer not found for mob {} casting {} - REGISTER_ANIMATION_EVENT didn't fire!",
                        mob.m_6095_().m_20676_().getString(), spell != null ? spell.getSpellId() : "unknown");
                    return false;
                }

                // The layer should be a ModifierLayer - cast it properly
                if (storedLayer instanceof ModifierLayer<?>) {
                    @SuppressWarnings("unchecked")
                    ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) storedLayer;

                    // Apply the animation on top of the adjustment modifier
                    int defFadeIn = 2; // Default fade-in time in ticks
                    // Replaces any spell animation already playing, with a 2-tick ease-in, so
                    // back-to-back casts blend into one another and do not stack.
                    animationLayer.replaceAnimationWithFade(
                        AbstractFadeModifier.standardFadeIn(defFadeIn, Ease.INOUTSINE),
                        player
                    );
                    // The pitch tilt applies again while the animation plays
                    if (data.get(SPELL_ADJUSTMENT_ID) instanceof AdjustmentModifier adjustmentModifier) {
                        adjustmentModifier.enabled = true;
                    }

                    // Fire mob animation play event
                    MobbilityEvents.SPELL_ANIMATION_PLAY.invoke(handler -> handler.onSpellAnimationPlay(mob, spell, animationHolder));

                    // The play event fires only after the animation has been applied; it does not
                    // fire on any of the early returns.
                    return true;
                } else {
                    MobbilityLogger.error("[SPELLCAST FAILED] Animation layer wrong type for mob {} casting {}: expected ModifierLayer, got {}",
                        mob.m_6095_().m_20676_().getString(), spell != null ? spell.getSpellId() : "unknown", storedLayer.getClass().getName());
                    return false;
                }
            } catch (Exception e1) {
                MobbilityLogger.error("[SPELLCAST FAILED] Exception playing animation for mob {} casting {}: {}",
                    mob.m_6095_().m_20676_().getString(), spell != null ? spell.getSpellId() : "unknown", e1.getMessage());
                return false;
            }

        } catch (Exception e) {
            // The outer catch covers the humanoid check and the animation-ID lookup; exceptions
            // from applying the animation are caught by the inner handler.
            MobbilityLogger.error("[SPELLCAST FAILED] Exception accessing animation system for mob {} casting {}: {}",
                mob.m_6095_().m_20676_().getString(), spell != null ? spell.getSpellId() : "unknown", e.getMessage());
            return false;
        }
    }

    /**
     * Play a spell casting animation on a mob (simpler variant).
     * For mobs, we extract spell info from their MagicData if available.
     */
    public static boolean playSpellAnimation(Mob mob, AnimationHolder animationHolder) {
        // Try to extract spell info from mob's magic data
        if (mob instanceof IMagicEntity magicEntity) {
            MagicData magicData = magicEntity.getMagicData();
            // Spell data is used only while casting; otherwise this falls through with a null
            // spell and level 1.
            if (magicData.isCasting()) {
                return playSpellAnimation(
                    mob,
                    animationHolder,
                    magicData.getCastingSpell().getSpell(),
                    magicData.getCastingSpellLevel()
                );
            }
        }

        // Fall back to simple call without spell data
        return playSpellAnimation(mob, animationHolder, null, 1);
    }

    /**
     * Create an animation player for the given animation.
     *
     * @param animation The keyframe animation to play
     * @param spell The spell being cast (may be null)
     * @param spellLevel The spell level
     * @return Animation player
     */
    private static KeyframeAnimationPlayer createAnimationPlayer(KeyframeAnimation animation, AbstractSpell spell, int spellLevel) {
        // The spell and level parameters are not read here; every spell gets the same player.
        return new KeyframeAnimationPlayer(animation);
    }

    /**
     * Apply activity-based animation updates to modify animations based on mob state.
     *
     * Currently the animation is returned unchanged in every case.
     *
     * @param mob The mob casting the spell
     * @param animation The animation to modify
     * @param animationHolder The spell's animation data
     * @return The animation
     */
    private static KeyframeAnimation applyActivityBasedUpdates(Mob mob, KeyframeAnimation animation, AnimationHolder animationHolder) {
        // If the spell's animations don't animate legs, skip activity checks
        if (!animationHolder.animatesLegs) {
            return animation;
        }

        // Check if mob is in a special state that warrants disabling leg animations
        boolean shouldDisableLegs = false;

        // The leg check is reached only when the spell animates legs. Swimming or riding another
        // entity sets the flag, but either way the same animation comes back.
        if (mob.m_20089_() == Pose.SWIMMING) {
            shouldDisableLegs = true;
        } else if (mob.m_20159_()) {
            shouldDisableLegs = true;
        }

        if (shouldDisableLegs) {
            // Legs should ideally not animate in this case, but the animation is not modified
            return animation;
        }

        return animation;
    }

    /**
     * Stop all spell animations on a mob.
     * The animation will fade out over 3 ticks.
     * Also fades out the adjustment modifier so it stops affecting the model.
     *
     * @param mob The mob to stop animations on
     */
    public static void stopSpellAnimation(Mob mob) {
        try {
            MobAnimationAccess.MobAssociatedAnimationData data =
                MobAnimationAccess.getMobAssociatedData(mob);
            IAnimation storedLayer = data.get(SPELL_ANIMATION_ID);

            // Mobs without a stored layer, such as non-humanoids, are skipped entirely, and the
            // stop event does not fire for them.
            if (storedLayer instanceof ModifierLayer<?>) {
                // Fade out the adjustment modifier first
                IAnimation adjust = data.get(SPELL_ADJUSTMENT_ID);
                // The adjustment modifier gets the same 3-tick fade as the layer, so the pitch
                // tilt and the animation end together.
                if (adjust instanceof AdjustmentModifier adjustmentModifier) {
                    int stopSpellCastingAnimFadeTime = 3;
                    adjustmentModifier.fadeOut(stopSpellCastingAnimFadeTime);
                }

                @SuppressWarnings("unchecked")
                ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) storedLayer;
                int stopSpellCastingAnimFadeTime = 3;
                // A null animation with a fade clears the layer, blending over 3 ticks back to the
                // underlying pose.
                animationLayer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(stopSpellCastingAnimFadeTime, Ease.INOUTSINE),
                    null // Stop animation
                );

                // Fire mob animation stop event
                MobbilityEvents.SPELL_ANIMATION_STOP.invoke(handler -> handler.onSpellAnimationStop(mob));
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failed stop never interrupts the caller.
            MobbilityLogger.error("Failed to stop animation for mob: " + mob.m_6095_().m_20676_().getString(), e);
        }
    }

    /**
     * Check if a mob supports spell casting animations.
     *
     * @param mob The mob to check
     * @return true if the mob has animation layers set up
     */
    public static boolean supportsAnimations(Mob mob) {
        // Checked first so non-humanoid mobs never reach the associated-data lookup.
        if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
            return false;
        }

        try {
            MobAnimationAccess.MobAssociatedAnimationData data =
                MobAnimationAccess.getMobAssociatedData(mob);
            return data.get(SPELL_ANIMATION_ID) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
