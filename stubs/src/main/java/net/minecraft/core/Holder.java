// Stand-in for Minecraft's Holder: a registry entry, with its key and the tags it is in.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** is(TagKey) */
    boolean method_40220(TagKey<T> tag);

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public boolean method_40220(TagKey<T> tag) { return tag.contains(key.location()); }
    }
}
