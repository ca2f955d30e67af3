// Stand-in for Minecraft's DamageSource: who caused the damage and through what.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String type() { return type; }

    /** getEntity: the entity responsible */
    public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity */
    public Entity m_7640_() { return directEntity; }

    /** getEntity, under the Spell Engine addon's name */
    public Entity method_5529() { return m_7639_(); }

    /** type(): the damage type, in the server's damage type registry under its id ("mob" is "minecraft:mob") */
    public DamageType method_48792() {
        net.minecraft.core.Registry<DamageType> registry = net.minecraft.core.RegistryAccess.SERVER.method_30530(
            net.minecraft.core.registries.Registries.field_42534);
        net.minecraft.resources.ResourceLocation id = new net.minecraft.resources.ResourceLocation(type);
        DamageType damageType = registry.m_7745_(id);
        // An unknown id is registered here on first use, where the game's damage types come only
        // from data packs.
        return damageType != null ? damageType : net.minecraft.core.Registry.m_122965_(registry, id, new DamageType(type));
    }
}
