// Stand-in for Minecraft's registries: ids mapped to values, with an optional default value.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private ResourceLocation defaultId;

    public Registry() {
    }

    public Registry(String defaultId) {
        this.defaultId = new ResourceLocation(defaultId);
    }

    /**
     * A second value under one id overwrites the first here; Minecraft's registries reject
     * duplicate ids.
     */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    /** getKey */
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null || defaultId == null ? id : defaultId;
    }

    /** get */
    public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** containsKey */
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    /** keySet */
    public Set<ResourceLocation> m_6566_() {
        return byId.keySet();
    }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    public T method_10223(ResourceLocation id) { return m_7745_(id); }

    /** getResourceKey: the key of a registered value (the stand-in's keys don't name their registry). */
    public java.util.Optional<net.minecraft.resources.ResourceKey<T>> method_29113(T value) {
        return java.util.Optional.ofNullable(byValue.get(value)).map(id -> new net.minecraft.resources.ResourceKey<>(null, id));
    }

    /** getHolderOrThrow */
    public Holder.Reference<T> method_40290(net.minecraft.resources.ResourceKey<T> key) {
        T value = byId.get(key.location());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key.location());
        return new Holder.Reference<>(key, value);
    }

    @Override
    public Iterator<T> iterator() {
        return byValue.keySet().iterator();
    }
}
