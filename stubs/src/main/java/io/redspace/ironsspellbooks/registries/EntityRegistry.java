// Stand-in for Iron's Spells 'n Spellbooks' EntityRegistry: the summoned skeletons and zombies of Raise Dead.
package io.redspace.ironsspellbooks.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;

public final class EntityRegistry {
    public static EntityType<Skeleton> SUMMONED_SKELETON;
    public static EntityType<Zombie> SUMMONED_ZOMBIE;

    static {
        BuiltInRegistries.f_256780_.m_6566_(); // the registry is built (which calls register) before the types are read
    }

    private EntityRegistry() {}

    /** Called while the entity type registry is built. */
    public static void register() {
        SUMMONED_SKELETON = EntityType.register("irons_spellbooks:summoned_skeleton", Skeleton::new, Skeleton::m_32166_);
        SUMMONED_ZOMBIE = EntityType.register("irons_spellbooks:summoned_zombie", Zombie::new, Zombie::m_34328_);
    }
}
