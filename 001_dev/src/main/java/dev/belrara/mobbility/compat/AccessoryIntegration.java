/*
 * Equips, reads and counts accessory items on a living entity through the Accessories API when it
 * is present, falling back to the Curios API, and every public operation tries Accessories first.
 * Slot ids arrive as "group/slot" and are rewritten for each backend: convertToAccessoriesSlot
 * maps them to Accessories slot names, while convertTrinketsSlotToCurios keeps only the slot part.
 * Whether each API is present is probed by class lookup on first need and cached in static fields
 * shared by all instances. moveSpellbookToAccessory builds on these operations to shift an
 * off-hand item that holds spells into the first spellbook slot.
 */
package dev.belrara.mobbility.compat;

import dev.belrara.mobbility.api.preset.IAccessoryIntegration;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.data.SlotTypeLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Implementation of IAccessoryIntegration that bridges with Curios and Accessories APIs.
 * Accessories is tried first; Curios is used as the fallback.
 */
public class AccessoryIntegration implements IAccessoryIntegration {
    
    /**
     * Tri-state cache: null means not yet probed, then true or false for the rest of the run;
     * being static, it is shared by every instance.
     */
    private static Boolean curiosLoaded = null;
    private static Boolean accessoriesLoaded = null;
    
    @Override
    public boolean isAvailable() {
        // True when at least one backend is on the classpath; an operation can still return false
        // or f_41583_ when its own backend calls fail.
        return isCuriosLoaded() || isAccessoriesLoaded();
    }
    
    /**
     * Check if Curios is loaded (cached).
     */
    public static boolean isCuriosLoaded() {
        // The probe runs only while the cache is null; a missing class is stored as false so later
        // calls skip the lookup.
        if (curiosLoaded == null) {
            try {
                Class.forName("top.theillusivec4.curios.api.CuriosApi");
                curiosLoaded = true;
                MobbilityLogger.info("Curios API detected");
            } catch (ClassNotFoundException e) {
                curiosLoaded = false;
            }
        }
        return curiosLoaded;
    }
    
    /**
     * Check if Accessories is loaded (cached).
     */
    public static boolean isAccessoriesLoaded() {
        // Same lazy probe as isCuriosLoaded, keyed on the Accessories capability class.
        if (accessoriesLoaded == null) {
            try {
                Class.forName("io.wispforest.accessories.api.AccessoriesCapability");
                accessoriesLoaded = true;
                MobbilityLogger.info("Accessories API detected");
            } catch (ClassNotFoundException e) {
                accessoriesLoaded = false;
            }
        }
        return accessoriesLoaded;
    }
    
    @Override
    public boolean equipAccessoryItem(LivingEntity entity, String slotId, int index, ItemStack stack) {
        boolean success = false;
        
        // Try Accessories first
        if (isAccessoriesLoaded()) {
            // A false result here is not final: the same request is retried against Curios below,
            // so with both loaded a slot missing in Accessories can still be filled through
            // Curios.
            success = equipAccessoriesItem(entity, slotId, index, stack);
            if (success) return true;
        }
        
        // Fall back to Curios directly
        if (isCuriosLoaded()) {
            success = equipCurioItem(entity, slotId, index, stack);
        }
        
        return success;
    }
    
    private boolean equipCurioItem(LivingEntity entity, String slotId, int index, ItemStack stack) {
        try {
            // For example "offhand/spellbook" becomes "spellbook" here, while the Accessories path
            // would use "trinket_group_offhand-spellbook".
            String curiosSlotId = convertTrinketsSlotToCurios(slotId);
            
            LazyOptional<ICuriosItemHandler> curiosInventoryOpt = CuriosApi.getCuriosInventory(entity);
            // Each missing link (no inventory, no handler for the slot) yields false rather than
            // an exception, so the caller sees the same result as a failed equip.
            if (!curiosInventoryOpt.isPresent()) {
                return false;
            }
            
            Optional<ICuriosItemHandler> inventoryOpt = curiosInventoryOpt.resolve();
            if (!inventoryOpt.isPresent()) {
                return false;
            }
            
            ICuriosItemHandler inventory = inventoryOpt.get();
            Optional<ICurioStacksHandler> stacksHandlerOpt = inventory.getStacksHandler(curiosSlotId);
            
            if (!stacksHandlerOpt.isPresent()) {
                return false;
            }
            
            ICurioStacksHandler stacksHandler = stacksHandlerOpt.get();
            
            // Only the upper bound is checked: with 2 slots, index 2 or above returns false before
            // setEquippedCurio is reached.
            if (index >= stacksHandler.getSlots()) {
                return false;
            }
            
            inventory.setEquippedCurio(curiosSlotId, index, stack);
            return true;
        } catch (Exception e) {
            // Any exception is logged with its message and turned into false, so a Curios failure
            // never escapes equipAccessoryItem.
            MobbilityLogger.error("Failed to equip Curios item: {}", e.getMessage());
            return false;
        }
    }
    
    private boolean equipAccessoriesItem(LivingEntity entity, String slotId, int index, ItemStack stack) {
        try {
            String accessoriesSlotId = convertToAccessoriesSlot(slotId);
            
            // The lookup chain is capability, then this entity's slot type, then container; a null
            // at any stage returns false.
            var capability = AccessoriesCapability.get(entity);
            if (capability == null) {
                return false;
            }
            
            var slotType = SlotTypeLoader.getSlotType(entity, accessoriesSlotId);
            if (slotType == null) {
                // Only a missing slot type is logged with the datapack hint; a missing capability
                // or container fails silently on this path.
                logAccessoriesSlotMissing(entity, accessoriesSlotId);
                return false;
            }
            
            var container = capability.getContainer(slotType);
            if (container == null) {
                return false;
            }
            
            var accessories = container.getAccessories();
            // The size reported by m_6643_ is the bound; an index at or past it returns false
            // without writing.
            if (index >= accessories.m_6643_()) {
                return false;
            }
            
            accessories.m_6836_(index, stack);
            return true;
        } catch (Exception e) {
            MobbilityLogger.error("Failed to equip Accessories item: {}", e.getMessage());
            return false;
        }
    }
    
    /**
     * Converts Trinkets slot format to Accessories slot IDs.
     *
     * Conversion rules:
     * - IDs without a "group/slot" separator pass through unchanged
     * - Default Accessories slots (anklet, back, belt, cape, charm, face, hand, hat, necklace, ring, shoes, wrist) are returned by slot name only
     * - "glove" is converted to "hand"
     * - "aglet" is converted to "anklet"
     * - Other slots are converted to "trinket_group_{group}-{slot}" format
     *
     * @param slotId The slot ID in Trinkets format
     * @return The corresponding Accessories slot ID
     */
    private String convertToAccessoriesSlot(String slotId) {
        if (slotId == null || slotId.isEmpty()) {
            return slotId;
        }
        
        if (!slotId.contains("/")) {
            return slotId;
        }
        
        // The limit of 2 keeps everything after the first slash as the slot, so "a/b/c" gives
        // group "a" and slot "b/c", unlike the Curios conversion, which takes only "b".
        String[] parts = slotId.split("/", 2);
        if (parts.length < 2) {
            return slotId;
        }
        
        String group = parts[0];
        String slot = parts[1];
        
        Set<String> defaultSlots = Set.of("anklet", "back", "belt", "cape", "charm", "face", "hand", "hat", "necklace", "ring", "shoes", "wrist");
        
        // Renames happen before the default-slot test, so "hands/glove" becomes "hand", which is
        // in the default set and is returned bare.
        String accessoriesSlot = switch (slot) {
            case "glove" -> "hand";
            case "aglet" -> "anklet";
            default -> slot;
        };
        
        if (defaultSlots.contains(accessoriesSlot)) {
            return accessoriesSlot;
        }
        
        // Non-default slots keep their group, so "offhand/spellbook" yields
        // "trinket_group_offhand-spellbook".
        return "trinket_group_" + group + "-" + accessoriesSlot;
    }
    
    @Override
    public ItemStack getAccessoryItem(LivingEntity entity, String slotId, int index) {
        // Try Accessories first
        if (isAccessoriesLoaded()) {
            ItemStack stack = getAccessoriesItem(entity, slotId, index);
            // A stack for which m_41619_ holds counts as not found, so Curios is consulted
            // whenever Accessories returns such a stack.
            if (!stack.m_41619_()) {
                return stack;
            }
        }
        
        // Fall back to Curios
        if (isCuriosLoaded()) {
            return getCurioItem(entity, slotId, index);
        }
        
        // Reached only when neither backend is loaded; with Curios loaded, its result is returned
        // as it is.
        return ItemStack.f_41583_;
    }
    
    private ItemStack getCurioItem(LivingEntity entity, String slotId, int index) {
        try {
            String curiosSlotId = convertTrinketsSlotToCurios(slotId);
            LazyOptional<ICuriosItemHandler> curiosInventory = CuriosApi.getCuriosInventory(entity);
            
            if (curiosInventory.isPresent()) {
                Optional<ICuriosItemHandler> inventoryOpt = curiosInventory.resolve();
                if (inventoryOpt.isPresent()) {
                    ICuriosItemHandler inventory = inventoryOpt.get();
                    // findCurio takes the Curios slot name and index directly with no bound check
                    // here; an absent result falls through to f_41583_.
                    Optional<SlotResult> curioResult = inventory.findCurio(curiosSlotId, index);
                    if (curioResult.isPresent()) {
                        return curioResult.get().stack();
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        // Exceptions are swallowed without logging, unlike the equip path, so read failures are
        // silent.
        return ItemStack.f_41583_;
    }
    
    private ItemStack getAccessoriesItem(LivingEntity entity, String slotId, int index) {
        try {
            String accessoriesSlotId = convertToAccessoriesSlot(slotId);
            var capability = AccessoriesCapability.get(entity);
            if (capability == null) {
                return ItemStack.f_41583_;
            }
            
            var slotType = SlotTypeLoader.getSlotType(entity, accessoriesSlotId);
            if (slotType == null) {
                return ItemStack.f_41583_;
            }
            
            var container = capability.getContainer(slotType);
            if (container == null) {
                return ItemStack.f_41583_;
            }
            
            var accessories = container.getAccessories();
            // Same bound as the equip path: an index at or past the size from m_6643_ returns
            // f_41583_.
            if (index >= accessories.m_6643_()) {
                return ItemStack.f_41583_;
            }
            
            return accessories.m_8020_(index);
        } catch (Exception e) {
            // Every failure, exceptions included, maps to f_41583_ so that getAccessoryItem can
            // move on to Curios.
            return ItemStack.f_41583_;
        }
    }
    
    @Override
    public List<ItemStack> getAllAccessoryItems(LivingEntity entity, String slotId) {
        List<ItemStack> items = new ArrayList<>();
        
        // Try Accessories first
        if (isAccessoriesLoaded()) {
            items.addAll(getAllAccessoriesItems(entity, slotId));
        }
        // Curios is read only when the Accessories list is empty; that list holds only stacks for
        // which m_41619_ is false, so results from the two backends are never merged.
        if (items.isEmpty() && isCuriosLoaded()) {
            items.addAll(getAllCurioItems(entity, slotId));
        }
        
        return items;
    }
    
    private List<ItemStack> getAllCurioItems(LivingEntity entity, String slotId) {
        List<ItemStack> items = new ArrayList<>();
        try {
            String curiosSlotId = convertTrinketsSlotToCurios(slotId);
            // The ifPresent callbacks fill the captured list in place; an absent inventory or slot
            // handler leaves it empty.
            CuriosApi.getCuriosInventory(entity).ifPresent(itemHandler -> {
                itemHandler.getStacksHandler(curiosSlotId).ifPresent(handler -> {
                    // Walks every slot index below getSlots and keeps only stacks for which
                    // m_41619_ is false, so the list can be shorter than the slot count.
                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (!stack.m_41619_()) {
                            items.add(stack);
                        }
                    }
                });
            });
        } catch (Exception e) {
            MobbilityLogger.error("Failed to get Curios items: {}", e.getMessage());
        }
        return items;
    }
    
    private List<ItemStack> getAllAccessoriesItems(LivingEntity entity, String slotId) {
        List<ItemStack> items = new ArrayList<>();
        try {
            String accessoriesSlotId = convertToAccessoriesSlot(slotId);
            var capability = AccessoriesCapability.get(entity);
            if (capability == null) {
                return items;
            }

            var slotType = SlotTypeLoader.getSlotType(entity, accessoriesSlotId);
            if (slotType == null) {
                return items;
            }

            var container = capability.getContainer(slotType);
            if (container == null) {
                return items;
            }

            var accessories = container.getAccessories();
            for (int i = 0; i < accessories.m_6643_(); i++) {
                ItemStack stack = accessories.m_8020_(i);
                if (!stack.m_41619_()) {
                    items.add(stack);
                }
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to get Accessories items: {}", e.getMessage());
        }
        return items;
    }
    
    @Override
    public int getSlotCount(LivingEntity entity, String slotId) {
        if (isAccessoriesLoaded()) {
            int count = getAccessoriesSlotCount(entity, slotId);
            // A count of 0 is treated as no slot, so Curios is asked next; by then
            // getAccessoriesSlotCount may already have logged its warning.
            if (count > 0) return count;
        }
        if (isCuriosLoaded()) {
            return getCurioSlotCount(entity, slotId);
        }
        return 0;
    }
    
    private int getCurioSlotCount(LivingEntity entity, String slotId) {
        try {
            String curiosSlotId = convertTrinketsSlotToCurios(slotId);
            LazyOptional<ICuriosItemHandler> curiosInventory = CuriosApi.getCuriosInventory(entity);
            if (curiosInventory.isPresent()) {
                Optional<ICuriosItemHandler> inventoryOpt = curiosInventory.resolve();
                if (inventoryOpt.isPresent()) {
                    ICuriosItemHandler inventory = inventoryOpt.get();
                    Optional<ICurioStacksHandler> stacksHandler = inventory.getStacksHandler(curiosSlotId);
                    if (stacksHandler.isPresent()) {
                        return stacksHandler.get().getSlots();
                    }
                }
            }
            // Reached only when some lookup failed, so the warning fires for a missing inventory
            // as well as a missing slot; exceptions skip it.
            logCuriosSlotMissing(entity, curiosSlotId);
        } catch (Exception e) {
            // Ignore
        }
        return 0;
    }

    private void logCuriosSlotMissing(LivingEntity entity, String slotId) {
        // The entity type's registry key is printed so it can be pasted into the template below.
        String entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();

        MobbilityLogger.warn("Entity '{}' does not have Curios slot '{}'. " +
                "To enable this slot, create a datapack with the file 'data/curios/entities/example.json':",
                entityId, slotId);
        // The second warning prints a JSON datapack body, with the entity key and slot id filled
        // into its two {} placeholders.
        MobbilityLogger.warn("""
            {
              "entities": [
                "{}"
              ],
              "slots": [
                "{}"
              ]
            }""", entityId, slotId);
    }

    private int getAccessoriesSlotCount(LivingEntity entity, String slotId) {
        try {
            String accessoriesSlotId = convertToAccessoriesSlot(slotId);
            var capability = AccessoriesCapability.get(entity);
            if (capability == null) {
                // Unlike getAccessoriesItem, every null stage here logs the datapack hint, so a
                // getSlotCount call can warn even when Curios then supplies the slot.
                logAccessoriesSlotMissing(entity, accessoriesSlotId);
                return 0;
            }

            var slotType = SlotTypeLoader.getSlotType(entity, accessoriesSlotId);
            if (slotType == null) {
                logAccessoriesSlotMissing(entity, accessoriesSlotId);
                return 0;
            }
            
            var container = capability.getContainer(slotType);
            if (container == null) {
                logAccessoriesSlotMissing(entity, accessoriesSlotId);
                return 0;
            }
            
            return container.getAccessories().m_6643_();
        } catch (Exception e) {
            // Exceptions yield 0 without a warning, which also sends getSlotCount on to Curios.
            return 0;
        }
    }

    private void logAccessoriesSlotMissing(LivingEntity entity, String slotId) {
        String entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();

        MobbilityLogger.warn("Entity '{}' does not have Accessories slot '{}'. " +
                "To enable this slot, create a datapack with the file 'data/accessories/entities/example.json':",
                entityId, slotId);
        MobbilityLogger.warn("""
            {
              "entities": [
                "{}"
              ],
              "slots": [
                "{}"
              ]
            }""", entityId, slotId);
    }
    
    @Override
    public boolean moveSpellbookToAccessory(LivingEntity entity) {
        // Checks run in order: a backend must exist, the spellbook slot must exist, the off-hand
        // must hold an item with active spells, and slot 0 must be free.
        if (!isAvailable()) return false;
        
        if (!hasSlot(entity, SLOT_SPELLBOOK)) {
            return false;
        }
        
        ItemStack offHand = entity.m_21206_();
        // An occupied first spellbook slot keeps its item; the off-hand book then stays where it is.
        if (offHand.m_41619_() || !hasSpells(offHand) || !getAccessoryItem(entity, SLOT_SPELLBOOK, 0).m_41619_()) {
            return false;
        }
        
        // The off-hand is cleared only after the equip reports success, so a failed equip leaves
        // the book in hand.
        if (equipAccessoryItem(entity, SLOT_SPELLBOOK, 0, offHand.m_41777_())) {
            entity.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
            return true;
        }
        
        return false;
    }
    
    /**
     * Converts Trinkets slot format to Curios slot ID.
     * 
     * Trinkets uses "group/slot" format (e.g., "offhand/spellbook", "hands/shield")
     * Curios only uses the slot name (e.g., "spellbook", "shield")
     *
     * @param trinketSlot The slot in Trinkets format
     * @return The slot name for Curios API
     */
    private String convertTrinketsSlotToCurios(String trinketSlot) {
        // Null and empty ids pass through untouched, as in convertToAccessoriesSlot.
        if (trinketSlot == null || trinketSlot.isEmpty()) {
            return trinketSlot;
        }

        if (!trinketSlot.contains("/")) {
            return trinketSlot;
        }

        // A plain split drops trailing empty parts, and only the second part is kept: "/spellbook"
        // gives "spellbook", "a/b/c" gives "b", and "hands/" splits to one part and is returned
        // unchanged.
        String[] parts = trinketSlot.split("/");
        if (parts.length >= 2) {
            return parts[1];
        }
        
        return trinketSlot;
    }
    
    private boolean hasSpells(ItemStack stack) {
        if (stack.m_41619_()) return false;
        
        try {
            // The spell container API is reached by reflection, so this class loads without it; if
            // its class or methods are absent, the catch returns false and
            // moveSpellbookToAccessory never moves anything.
            Class<?> spellContainerClass = Class.forName("io.redspace.ironsspellbooks.api.spells.ISpellContainer");
            Method getMethod = spellContainerClass.getMethod("get", ItemStack.class);
            // get is invoked as a static method with a null receiver; a null container means the
            // stack carries no spells.
            Object spellContainer = getMethod.invoke(null, stack);
            
            if (spellContainer == null) {
                return false;
            }
            
            Method getActiveSpellsMethod = spellContainerClass.getMethod("getActiveSpells");
            List<?> activeSpells = (List<?>) getActiveSpellsMethod.invoke(spellContainer);
            
            // Only a non-empty active spell list counts; an item with a container but no active
            // spells stays in the off-hand.
            return activeSpells != null && !activeSpells.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
