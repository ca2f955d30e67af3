// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays a keyframe animation tick by tick (looping if it loops).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/**
 * Only advances the tick; playerAnimator's KeyframeAnimationPlayer also turns the keyframes into
 * each body part's pose, which this stub cannot do.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;
    private boolean isRunning = true;
    private boolean isLoopStarted;

    public KeyframeAnimationPlayer(KeyframeAnimation emote, int t) {
        this.data = emote;
        this.currentTick = t;
    }

    public KeyframeAnimationPlayer(KeyframeAnimation emote) {
        this(emote, 0);
    }

    public KeyframeAnimation getData() { return data; }

    public int getTick() { return currentTick; }

    public boolean isLoopStarted() { return isLoopStarted; }

    public void stop() { isRunning = false; }

    @Override
    public boolean isActive() { return isRunning; }

    @Override
    public void tick() {
        if (!isRunning) return;
        currentTick++;
        if (data.isInfinite && currentTick > data.endTick) {
            currentTick = data.returnToTick;
            isLoopStarted = true;
        } else if (!data.isInfinite && currentTick >= data.stopTick) {
            stop();
        }
    }
}
