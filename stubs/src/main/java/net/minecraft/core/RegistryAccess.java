// Stand-in for Minecraft's RegistryAccess: the server's data-driven registries (such as damage types) by key.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /** The server's registries (the host has one server). */
    public static final RegistryAccess SERVER = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> method_30530(ResourceKey<? extends Registry<? extends E>> key) {
        // Creates missing registries; Minecraft throws instead.
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
