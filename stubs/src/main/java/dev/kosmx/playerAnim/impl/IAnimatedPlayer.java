// Stand-in for playerAnimator's IAnimatedPlayer: an entity animated with a player's model, with its animation stack
// and the animations stored on it by id.
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.resources.ResourceLocation;

public interface IAnimatedPlayer {
    AnimationStack getAnimationStack();

    IAnimation playerAnimator_getAnimation(ResourceLocation id);

    /** Stores an animation under the id (null removes it); returns the one stored before. */
    IAnimation playerAnimator_setAnimation(ResourceLocation id, IAnimation animation);
}
