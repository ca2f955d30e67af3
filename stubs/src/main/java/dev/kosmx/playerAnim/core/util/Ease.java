// Stand-in for playerAnimator's Ease: easing curves, from 0 to 1.
package dev.kosmx.playerAnim.core.util;

import java.util.function.Function;

/**
 * Holds five of playerAnimator's easing curves; the library's enum has more.
 */
public enum Ease {
    LINEAR(t -> t),
    CONSTANT(t -> 0f),
    INSINE(t -> 1 - (float) Math.cos(t * Math.PI / 2)),
    OUTSINE(t -> (float) Math.sin(t * Math.PI / 2)),
    INOUTSINE(t -> -((float) Math.cos(Math.PI * t) - 1) / 2);

    private final Function<Float, Float> impl;

    Ease(Function<Float, Float> impl) {
        this.impl = impl;
    }

    public float invoke(float t) { return impl.apply(t); }
}
