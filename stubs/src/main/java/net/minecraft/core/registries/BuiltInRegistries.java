// Stand-in for Minecraft's built-in registries. Vanilla ids that the project names are registered by
// the classes holding them; the ids of the stood-in mods' items are read from registries/*.txt.
package net.minecraft.core.registries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /**
     * No default here; Minecraft's entity type registry falls back to pig for unknown ids.
     */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>();
    public static final Registry<Item> f_257033_ = new Registry<>("minecraft:air");
    public static final Registry<MobEffect> f_256974_ = new Registry<>();
    public static final Registry<Attribute> f_256951_ = new Registry<>();
    /** ITEM and MOB_EFFECT under the Spell Engine addon's (intermediary) names */
    public static final Registry<Item> field_41178 = f_257033_;
    public static final Registry<MobEffect> field_41174 = f_256974_;

    static {
        EntityType.m_20613_(null);
        Items.f_41852_.toString();
        io.redspace.ironsspellbooks.registries.EntityRegistry.register();
        io.redspace.ironsspellbooks.registries.ItemRegistry.register();
        MobEffects.f_19596_.toString();
        Attributes.f_22276_.toString();
        readIds("registries/items.txt", id -> {
            if (!f_257033_.m_7804_(new ResourceLocation(id))) {
                Registry.m_122961_(f_257033_, id, new Item(new Item.Properties()));
            }
        });
    }

    private BuiltInRegistries() {
    }

    /** Reads one id a line from every copy of the resource on the class path. */
    public static void readIds(String resource, Consumer<String> register) {
        try {
            var urls = BuiltInRegistries.class.getClassLoader().getResources(resource);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).forEach(register);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
