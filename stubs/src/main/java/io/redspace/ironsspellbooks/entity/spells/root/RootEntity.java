// Stand-in for Iron's Spells 'n Spellbooks' RootEntity: the roots of the Root spell, which the rooted entity rides.
package io.redspace.ironsspellbooks.entity.spells.root;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RootEntity extends Entity {
    public RootEntity(EntityType<? extends RootEntity> type, Level level) {
        super(type, level);
    }
}
