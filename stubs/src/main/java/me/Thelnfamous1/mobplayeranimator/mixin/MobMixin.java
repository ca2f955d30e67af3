// Stand-in for Mob Player Animator's mixin into Mob: every mob gets an animation stack (ticked with the mob) and
// animation storage, and REGISTER_ANIMATION_EVENT fires when it is created.
package me.Thelnfamous1.mobplayeranimator.mixin;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobMixin implements IAnimatedPlayer {
    @Unique
    private final AnimationStack mobplayeranimator$stack = new AnimationStack();
    @Unique
    private final Map<ResourceLocation, IAnimation> mobplayeranimator$animations = new HashMap<>();

    @Inject(method = "<init>", at = @At("TAIL"))
    private void mobplayeranimator$register(EntityType<?> type, Level level, CallbackInfo ci) {
        MobAnimationAccess.REGISTER_ANIMATION_EVENT.invoker().registerAnimation((Mob) (Object) this, mobplayeranimator$stack);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void mobplayeranimator$tick(CallbackInfo ci) {
        mobplayeranimator$stack.tick();
    }

    @Override
    public AnimationStack getAnimationStack() { return mobplayeranimator$stack; }

    @Override
    public IAnimation playerAnimator_getAnimation(ResourceLocation id) { return mobplayeranimator$animations.get(id); }

    @Override
    public IAnimation playerAnimator_setAnimation(ResourceLocation id, IAnimation animation) {
        return animation == null ? mobplayeranimator$animations.remove(id) : mobplayeranimator$animations.put(id, animation);
    }
}
