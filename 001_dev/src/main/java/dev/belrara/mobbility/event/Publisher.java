/*
 * Keeps an ordered list of event handlers and, on invoke, applies the given callback to each one
 * in registration order. Null handlers and handlers already registered (compared with equals) are
 * ignored. If one handler throws an exception, it is printed to standard error and the remaining
 * handlers still run.
 */
package dev.belrara.mobbility.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Utility class for managing event subscribers
 * @param <T> The event interface type
 */
public class Publisher<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(T handler) {
        handlers.remove(handler);
    }

    public void invoke(Consumer<T> invoker) {
        for (T handler : handlers) {
            try {
                invoker.accept(handler);
            } catch (Exception e) {
                System.err.println("Error invoking event handler: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void clear() {
        handlers.clear();
    }

    public int size() {
        return handlers.size();
    }
}
