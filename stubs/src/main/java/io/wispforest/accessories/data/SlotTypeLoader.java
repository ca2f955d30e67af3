// Stand-in for Accessories' SlotTypeLoader: the slot types an entity has, from data/accessories/entities/*.json.
package io.wispforest.accessories.data;

import java.util.Set;

import io.wispforest.accessories.api.slot.SlotType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public final class SlotTypeLoader {
    private SlotTypeLoader() {}

    /** Null when the entity's type has no slot of that name. */
    public static SlotType getSlotType(LivingEntity entity, String name) {
        return slotsOf(entity).contains(name) ? new SlotType(name, 1) : null;
    }

    public static Set<String> slotsOf(LivingEntity entity) {
        return host.DataPacks.entitySlots("accessories", BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
    }
}
