// Stand-in for playerAnimator's AnimationStack: a model's animation layers, ordered by priority (higher on top).
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AnimationStack implements IAnimation {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();

    /** Adds a layer; among equal priorities the one added last plays on top. */
    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Map.entry(priority, layer));
        layers.sort(Comparator.comparingInt(Map.Entry::getKey));
    }

    public boolean removeLayer(IAnimation layer) {
        return layers.removeIf(entry -> entry.getValue() == layer);
    }

    /** The layers from the lowest priority to the highest. */
    public List<IAnimation> layers() {
        return layers.stream().map(Map.Entry::getValue).toList();
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(entry -> entry.getValue().isActive());
    }

    @Override
    public void tick() {
        for (Map.Entry<Integer, IAnimation> entry : List.copyOf(layers)) entry.getValue().tick();
    }
}
