// Stand-in for Accessories' AccessoriesCapability: each living entity's accessory containers, one per slot type
// that data/accessories/entities/*.json gives its type (one item each).
package io.wispforest.accessories.api;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.data.SlotTypeLoader;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;

public final class AccessoriesCapability {
    private static final Map<LivingEntity, AccessoriesCapability> CAPABILITIES = new WeakHashMap<>();
    private final LivingEntity entity;
    private final Map<String, AccessoriesContainer> containers = new HashMap<>();

    private AccessoriesCapability(LivingEntity entity) { this.entity = entity; }

    /** Null for an entity whose type has no accessory slots. */
    public static synchronized AccessoriesCapability get(LivingEntity entity) {
        if (SlotTypeLoader.slotsOf(entity).isEmpty()) return null;
        return CAPABILITIES.computeIfAbsent(entity, AccessoriesCapability::new);
    }

    public AccessoriesContainer getContainer(SlotType slotType) {
        if (!SlotTypeLoader.slotsOf(entity).contains(slotType.name())) return null;
        return containers.computeIfAbsent(slotType.name(), name -> {
            SimpleContainer accessories = new SimpleContainer(slotType.amount());
            return () -> accessories;
        });
    }
}
