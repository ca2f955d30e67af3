// Stand-in for playerAnimator's AbstractFadeModifier: blends from the animation that played before over some ticks.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

public abstract class AbstractFadeModifier extends AbstractModifier {
    protected int time = 0;
    protected final int length;
    protected IAnimation beginAnimation;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override
            protected float getAlpha(float progress) { return ease.invoke(progress); }
        };
    }

    public void setBeginAnimation(IAnimation beginAnimation) { this.beginAnimation = beginAnimation; }

    /** How much of the new animation shows (0 to 1) at a point of the fade (0 to 1). */
    protected abstract float getAlpha(float progress);

    @Override
    public boolean isActive() {
        return time < length && (super.isActive() || beginAnimation != null && beginAnimation.isActive());
    }

    @Override
    public boolean canRemove() { return time >= length; }

    @Override
    public void tick() {
        super.tick();
        if (beginAnimation != null) beginAnimation.tick();
        time++;
    }
}
