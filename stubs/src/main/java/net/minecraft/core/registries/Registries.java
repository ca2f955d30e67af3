// Stand-in for Minecraft's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;

public class Registries {
    /** ITEM */
    public static final ResourceKey<Registry<Item>> field_41197 = ResourceKey.createRegistryKey(new ResourceLocation("item"));
    /** DAMAGE_TYPE */
    public static final ResourceKey<Registry<DamageType>> field_42534 = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
}
