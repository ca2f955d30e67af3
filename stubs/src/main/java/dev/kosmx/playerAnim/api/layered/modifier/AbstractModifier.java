// Stand-in for playerAnimator's AbstractModifier: something a ModifierLayer applies on top of its animation.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

public abstract class AbstractModifier extends AnimationContainer<IAnimation> {
    protected ModifierLayer<?> host;

    public AbstractModifier() {
        super(null);
    }

    public void setHost(ModifierLayer<?> host) { this.host = host; }

    /** Whether the layer may drop this modifier (a finished fade). */
    public boolean canRemove() { return false; }
}
