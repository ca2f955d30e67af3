// Stand-in for Mob Player Animator's MobAnimationAccess: the event that lets mods add layers to each mob's animation
// stack, and the animations stored on a mob by id.
package me.Thelnfamous1.mobplayeranimator.api;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.impl.event.Event;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public final class MobAnimationAccess {
    /** Fired once for each mob when it is created, with its animation stack. */
    public static final Event<AnimationRegister> REGISTER_ANIMATION_EVENT = new Event<>(AnimationRegister.class,
        listeners -> (mob, animationStack) -> listeners.forEach(listener -> listener.registerAnimation(mob, animationStack)));

    private MobAnimationAccess() {}

    public static MobAssociatedAnimationData getMobAssociatedData(Mob mob) {
        return new MobAssociatedAnimationData((IAnimatedPlayer) mob);
    }

    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(Mob mob, AnimationStack animationStack);
    }

    public static class MobAssociatedAnimationData {
        private final IAnimatedPlayer mob;

        public MobAssociatedAnimationData(IAnimatedPlayer mob) {
            this.mob = mob;
        }

        public IAnimation get(ResourceLocation id) { return mob.playerAnimator_getAnimation(id); }

        public IAnimation set(ResourceLocation id, IAnimation animation) { return mob.playerAnimator_setAnimation(id, animation); }
    }
}
