// Stand-in for playerAnimator's ModifierLayer: a layer playing one animation, with modifiers (such as fades) on it.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer(T animation, AbstractModifier... modifiers) {
        this.animation = animation;
        Arrays.stream(modifiers).forEach(this::addModifierLast);
    }

    public ModifierLayer() {
        this(null);
    }

    public T getAnimation() { return animation; }

    public void setAnimation(T animation) { this.animation = animation; }

    public void addModifierLast(AbstractModifier modifier) {
        modifier.setHost(this);
        modifiers.add(modifier);
    }

    public int size() { return modifiers.size(); }

    public AbstractModifier getModifier(int index) { return modifiers.get(index); }

    /** Plays the new animation (null stops); the fade blends from the one playing, if it still plays. */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T newAnimation) {
        replaceAnimationWithFade(fade, newAnimation, false);
    }

    public void replaceAnimationWithFade(AbstractFadeModifier fade, T newAnimation, boolean fadeFromNothing) {
        if (fadeFromNothing || animation != null && animation.isActive()) {
            fade.setBeginAnimation(animation);
            addModifierLast(fade);
        }
        setAnimation(newAnimation);
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive() || modifiers.stream().anyMatch(IAnimation::isActive);
    }

    /**
     * Ticks each modifier and the animation separately; playerAnimator chains the modifiers, with
     * the last one wrapping the animation, and ticks only the first, which passes the tick down
     * the chain.
     */
    @Override
    public void tick() {
        modifiers.removeIf(AbstractModifier::canRemove);
        for (AbstractModifier modifier : List.copyOf(modifiers)) modifier.tick();
        if (animation != null) animation.tick();
    }
}
