// Stand-in for playerAnimator's AdjustmentModifier: per body part rotation/offset adjustments, which can fade out.
package dev.kosmx.playerAnim.api.layered.modifier;

import java.util.Optional;
import java.util.function.Function;

import dev.kosmx.playerAnim.core.util.Vec3f;

public class AdjustmentModifier extends AbstractModifier {
    public boolean enabled = true;
    protected final Function<String, Optional<PartModifier>> source;
    private int remainingFadeout;

    public AdjustmentModifier(Function<String, Optional<PartModifier>> source) {
        this.source = source;
    }

    /** Stops adjusting after the given ticks. */
    public void fadeOut(int fadeOut) {
        remainingFadeout = fadeOut + 1;
    }

    /** The adjustment of a body part ("head", "body", "rightArm", ...) now; empty once disabled. */
    public Optional<PartModifier> adjustment(String partName) {
        return enabled ? source.apply(partName) : Optional.empty();
    }

    @Override
    public void tick() {
        super.tick();
        if (remainingFadeout > 0 && --remainingFadeout == 0) enabled = false;
    }

    public record PartModifier(Vec3f rotation, Vec3f offset) {
    }
}
