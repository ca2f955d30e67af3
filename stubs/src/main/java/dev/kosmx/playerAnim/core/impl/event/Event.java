// Stand-in for playerAnimator's Event: listeners and an invoker that calls them.
package dev.kosmx.playerAnim.core.impl.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Invoker<T> invoker;

    public Event(Class<T> type, Invoker<T> invoker) {
        this.invoker = invoker;
    }

    public final T invoker() { return invoker.invoker(List.copyOf(listeners)); }

    public void register(T listener) { listeners.add(listener); }

    public void unregister(T listener) { listeners.remove(listener); }

    @FunctionalInterface
    public interface Invoker<T> {
        T invoker(Iterable<T> listeners);
    }
}
