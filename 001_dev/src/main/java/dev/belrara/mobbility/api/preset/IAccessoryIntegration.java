package dev.belrara.mobbility.api.preset;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Interface for accessory slot mod integration.
 * 
 * Supports Curios (Forge), Trinkets (Fabric), and Accessories mods
 * for applying equipment to accessory/trinket slots.
 */
public interface IAccessoryIntegration {
    
    /**
     * Check if an accessory mod is present
     */
    boolean isAvailable();
    
    /**
     * Apply an accessory item to a mob's entity
     * 
     * @param entity The mob to equip
     * @param slotType The slot type (e.g., "ring", "necklace", "body", "charm")
     * @param slotIndex The slot index (0-based, supports multiple slots of same type)
     * @param item The item stack to equip
     * @return true if successful
     */
    boolean equipAccessoryItem(LivingEntity entity, String slotType, int slotIndex, ItemStack item);
    
    /**
     * Get an accessory item from a mob's entity
     * 
     * @param entity The mob
     * @param slotType The slot type
     * @param slotIndex The slot index (0-based)
     * @return The equipped item, or EMPTY if slot is empty
     */
    ItemStack getAccessoryItem(LivingEntity entity, String slotType, int slotIndex);
    
    /**
     * Get all items from a specific accessory slot type
     * Useful for mods like Curios that support multiple slots of the same type
     * 
     * @param entity The mob
     * @param slotType The slot type
     * @return List of items in that slot type (may be empty)
     */
    List<ItemStack> getAllAccessoryItems(LivingEntity entity, String slotType);
    
    /**
     * Get the number of available slots for a given slot type
     * 
     * @param entity The mob
     * @param slotType The slot type
     * @return Number of slots (0 if slot type doesn't exist)
     */
    int getSlotCount(LivingEntity entity, String slotType);
    
    /**
     * Move a spellbook to an accessory slot if present.
     * 
     * @param entity The mob
     * @return true if spellbook was moved
     */
    boolean moveSpellbookToAccessory(LivingEntity entity);
    
    /**
     * Check if the entity has any slots of the given type
     * 
     * @param entity The mob
     * @param slotType The slot type
     * @return true if at least one slot of this type exists
     */
    default boolean hasSlot(LivingEntity entity, String slotType) {
        // Depends entirely on the implementation's getSlotCount. A return of 0 or a negative count
        // both read as no slot.
        return getSlotCount(entity, slotType) > 0;
    }
    
    // Standard slot types
    String SLOT_RING = "ring";
    /**
     * These names are the slotType strings used in accessory preset entries such as "ring:0:item".
     */
    String SLOT_NECKLACE = "necklace";
    String SLOT_BRACELET = "bracelet";
    String SLOT_BELT = "belt";
    String SLOT_BODY = "body";
    String SLOT_CHARM = "charm";
    // Additional slot types
    String SLOT_HEAD = "head";
    String SLOT_BACK = "back";
    /**
     * This is the slot type passed when moveSpellbookToAccessory looks for a spellbook
     * destination.
     */
    String SLOT_SPELLBOOK = "spellbook";
}
