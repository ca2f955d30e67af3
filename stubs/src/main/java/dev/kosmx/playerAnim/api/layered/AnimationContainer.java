// Stand-in for playerAnimator's AnimationContainer: plays the animation it holds (if any).
package dev.kosmx.playerAnim.api.layered;

public class AnimationContainer<T extends IAnimation> implements IAnimation {
    protected T anim;

    public AnimationContainer(T anim) {
        this.anim = anim;
    }

    public void setAnim(T anim) { this.anim = anim; }

    public T getAnim() { return anim; }

    @Override
    public boolean isActive() { return anim != null && anim.isActive(); }

    @Override
    public void tick() {
        if (anim != null) anim.tick();
    }
}
