// Stand-in for Minecraft's TagKey: a tag of a registry, whose values come from the data pack files
// data/<namespace>/tags/<registry>/<path>.json on the class path ({"values": [ids]}).
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String registry, ResourceLocation location) {
    private static final Map<String, Set<String>> VALUES = new ConcurrentHashMap<>();

    /** create(registry, location), under the Spell Engine addon's name; item tags live in tags/items, others in
     * tags/<registry> */
    public static <T> TagKey<T> method_40092(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry,
                                             ResourceLocation location) {
        String path = registry.location().m_135815_();
        return new TagKey<>(path.equals("item") ? "items" : path, location);
    }

    /** Whether the id is one of the tag's values. */
    public boolean contains(ResourceLocation id) {
        String key = location.m_135827_() + ":" + registry + "/" + location.m_135815_();
        return VALUES.computeIfAbsent(key, k -> {
            var file = host.DataPacks.load("tags").get(k);
            Set<String> values = ConcurrentHashMap.newKeySet();
            if (file != null) for (JsonElement value : file.getAsJsonArray("values")) values.add(value.getAsString());
            return values;
        }).contains(String.valueOf(id));
    }
}
