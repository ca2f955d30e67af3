// Stand-in for playerAnimator's KeyframeAnimation: an animation's timing (the keyframes themselves are not modelled).
package dev.kosmx.playerAnim.core.data;

public final class KeyframeAnimation {
    public final int beginTick;
    public final int endTick;
    /** When the animation has faded out and stops. */
    public final int stopTick;
    public final boolean isInfinite;
    public final int returnToTick;

    private KeyframeAnimation(AnimationBuilder builder) {
        this.beginTick = builder.beginTick;
        this.endTick = builder.endTick;
        this.stopTick = Math.max(builder.stopTick, builder.endTick);
        this.isInfinite = builder.isLooped;
        this.returnToTick = builder.returnTick;
    }

    public AnimationBuilder mutableCopy() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.beginTick = beginTick;
        builder.endTick = endTick;
        builder.stopTick = stopTick;
        builder.isLooped = isInfinite;
        builder.returnTick = returnToTick;
        return builder;
    }

    public static class AnimationBuilder {
        public int beginTick;
        public int endTick;
        public int stopTick;
        public boolean isLooped;
        public int returnTick;

        public KeyframeAnimation build() { return new KeyframeAnimation(this); }
    }
}
