// Stand-in for Spell Engine's Event: listeners registered in order and invoked one by one.
package net.spell_engine.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    public boolean isListened() { return !listeners.isEmpty(); }

    public void invoke(Consumer<T> function) { listeners.forEach(function); }
}
