// Stand-in for Curios API's CuriosApi: each living entity's curios inventory, with the slots that
// data/curios/entities/*.json gives its type (one item each).
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    /**
     * Inventories are held only in memory and never saved with the entity, unlike Curios, which
     * stores them in the entity's data.
     */
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(entity, CuriosApi::create);
        return inventory == null ? LazyOptional.empty() : LazyOptional.of(inventory);
    }

    private static ICuriosItemHandler create(LivingEntity entity) {
        Set<String> slots = host.DataPacks.entitySlots("curios", BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
        if (slots.isEmpty()) return null;
        Map<String, ICurioStacksHandler> handlers = new java.util.HashMap<>();
        for (String slot : slots) {
            // Each slot type holds one stack here, whereas Curios sizes a slot type from its data
            // and can give it several.
            ItemStack[] stacks = { ItemStack.f_41583_ };
            IDynamicStackHandler dynamic = new IDynamicStackHandler() {
                @Override public ItemStack getStackInSlot(int index) { return stacks[index]; }
                @Override public void setStackInSlot(int index, ItemStack stack) { stacks[index] = stack; }
            };
            handlers.put(slot, new ICurioStacksHandler() {
                @Override public IDynamicStackHandler getStacks() { return dynamic; }
                @Override public int getSlots() { return stacks.length; }
            });
        }
        return new ICuriosItemHandler() {
            @Override
            public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
                return Optional.ofNullable(handlers.get(identifier));
            }

            @Override
            public void setEquippedCurio(String identifier, int index, ItemStack stack) {
                getStacksHandler(identifier).ifPresent(handler -> handler.getStacks().setStackInSlot(index, stack));
            }

            @Override
            public Optional<SlotResult> findCurio(String identifier, int index) {
                return getStacksHandler(identifier).filter(handler -> index >= 0 && index < handler.getSlots())
                        .map(handler -> new SlotResult(handler.getStacks().getStackInSlot(index)));
            }
        };
    }
}
