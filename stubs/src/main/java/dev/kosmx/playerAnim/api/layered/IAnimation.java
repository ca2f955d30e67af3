// Stand-in for playerAnimator's IAnimation: anything played on a player model (an animation, a layer, a modifier).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    /** Whether it is playing; an inactive animation leaves the model alone. */
    boolean isActive();

    /** One client tick. */
    default void tick() {
    }
}
