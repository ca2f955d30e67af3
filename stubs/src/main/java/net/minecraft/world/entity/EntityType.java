// Stand-in for Minecraft's EntityType: the registered vanilla types that the project names, each with its
// factory and attribute defaults.
package net.minecraft.world.entity;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = register("minecraft:zombie", Zombie::new, Zombie::m_34328_);
    /**
     * Husk and drowned are plain Zombies here, and stray and wither skeleton plain Skeletons,
     * where the game gives each its own class.
     */
    public static final EntityType<Zombie> f_20458_ = register("minecraft:husk", Zombie::new, Zombie::m_34328_);
    public static final EntityType<Zombie> f_20562_ = register("minecraft:drowned", Zombie::new, Zombie::m_34328_);
    public static final EntityType<Skeleton> f_20524_ = register("minecraft:skeleton", Skeleton::new, Skeleton::m_32166_);
    public static final EntityType<Skeleton> f_20481_ = register("minecraft:stray", Skeleton::new, Skeleton::m_32166_);
    public static final EntityType<Skeleton> f_20497_ = register("minecraft:wither_skeleton", Skeleton::new, Skeleton::m_32166_);
    public static final EntityType<IronGolem> f_20460_ = register("minecraft:iron_golem", IronGolem::new, IronGolem::m_28883_);
    public static final EntityType<Player> f_20532_ = register("minecraft:player", null, Player::m_36340_);
    /** ARROW */
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = register("minecraft:arrow",
        net.minecraft.world.entity.projectile.Arrow::new, null);

    /** ZOMBIE / SKELETON under the Spell Engine addon's (intermediary) names */
    public static final EntityType<Zombie> field_6051 = f_20501_;
    public static final EntityType<Skeleton> field_6137 = f_20524_;

    /** Builds an entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final Supplier<AttributeSupplier.Builder> attributes;
    private AttributeSupplier builtAttributes;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, Supplier<AttributeSupplier.Builder> attributes) {
        this.factory = factory;
        this.attributes = attributes;
    }

    public static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory,
                                                            Supplier<AttributeSupplier.Builder> attributes) {
        return Registry.m_122961_(BuiltInRegistries.f_256780_, id, new EntityType<>(factory, attributes));
    }

    /** create: a new entity of this type, not yet added to the level. */
    public T method_5883(Level level) { return m_20615_(level); }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.f_256780_.m_7981_(type);
    }

    /** getDescriptionId */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = m_20613_(this);
            descriptionId = "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    /** getDescription, under the Spell Engine addon's name */
    public Component method_5897() { return m_20676_(); }

    /** getDescription: the English name made from the id, as the server's language would give it. */
    public Component m_20676_() {
        StringBuilder name = new StringBuilder();
        for (String word : m_20613_(this).m_135815_().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        // This is literal text, where the game returns a translatable component keyed by the
        // description id.
        return Component.m_237113_(name.toString());
    }

    /** The attributes that entities of this type start with. */
    public AttributeSupplier defaultAttributes() {
        if (builtAttributes == null) {
            builtAttributes = attributes.get().m_22265_();
        }
        return builtAttributes;
    }

    @Override
    public String toString() {
        return String.valueOf(m_20613_(this));
    }
}
