package dev.belrara.mobbility.api.preset;

import dev.belrara.mobbility.api.util.BiomeHelper;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Core preset manager implementation that handles preset registration, selection, and application.
 * This class contains the complex logic for equipment application, weighted random selection,
 * and preset management. Platform-specific implementations extend this class.
 */
public abstract class PresetManagerImpl {

    /**
     * NBT tag to mark that presets have been applied to prevent duplicates.
     */
    protected static final String NBT_PRESET_APPLIED = "mobbility:preset_applied";

    /**
     * Map of mob IDs to their available presets.
     */
    protected final Map<String, List<EquipmentPresetEntry>> presetsByMob = new HashMap<>();

    /**
     * Map of mob IDs to spawn chances.
     */
    protected final Map<String, Float> spawnChanceByMob = new HashMap<>();

    /**
     * Gets the accessory integration for this platform.
     * Platform-specific implementations must provide this.
     */
    protected abstract IAccessoryIntegration getAccessoryIntegration();

    /**
     * Gets persistent NBT data for a mob entity.
     * 
     * @param mob The mob entity
     * @return CompoundTag for persistent storage on this entity
     */
    protected abstract CompoundTag getPersistentData(Mob mob);

    /**
     * Applies the boss transformation for a preset.
     * Platform-specific implementations must provide this.
     */
    protected abstract boolean applyBossTransformation(Mob mob, EquipmentPresetEntry preset);

    public void registerPreset(String mobId, EquipmentPresetEntry preset) {
        // Duplicate presets are not checked; registering the same one twice doubles its share of
        // the weighted pick.
        presetsByMob.computeIfAbsent(mobId, k -> new ArrayList<>()).add(preset);
        MobbilityLogger.debug("Registered preset '{}' for mob '{}' (weight: {})",
                preset.getName(), mobId, preset.getWeight());
    }

    public void setSpawnChance(String mobId, float chance) {
        // The stored value is clamped to 0..1, but the log below prints the raw argument. For
        // example, 1.5 is stored as 1.0 and logged as 150%.
        spawnChanceByMob.put(mobId, Math.max(0.0f, Math.min(1.0f, chance)));
        MobbilityLogger.debug("Set spawn chance for mob '{}' to {}%", mobId, chance * 100);
    }

    public float getSpawnChance(String mobId) {
        // Mobs with no configured chance read as 0, which makes tryApplyRandomPreset skip them.
        return spawnChanceByMob.getOrDefault(mobId, 0.0f);
    }

    public void clearPresets() {
        presetsByMob.clear();
        spawnChanceByMob.clear();
    }

    /**
     * Clears all presets from a specific addon source.
     * Removes only presets that were registered by the specified addon.
     * 
     * @param addonId Source addon ID (e.g., "mobbilize:apotheosis")
     */
    public void clearPresetsForSource(String addonId) {
        // Only presets that implement PresetSource can match; presets without a source are never
        // removed here.
        presetsByMob.values().forEach(presets -> 
            presets.removeIf(preset -> 
                preset instanceof PresetSource && ((PresetSource) preset).getSourceAddonId().equals(addonId)
            )
        );
        
        // Clean up empty entries
        presetsByMob.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        
        MobbilityLogger.debug("Cleared presets for addon: {}", addonId);
    }

    /**
     * Gets available presets for a mob type.
     */
    public List<EquipmentPresetEntry> getPresetsForMob(String mobId) {
        // The returned list is the live stored list, so changes made by the caller alter the
        // registry. The empty default is immutable.
        return presetsByMob.getOrDefault(mobId, Collections.emptyList());
    }

    /**
     * Applies a specific preset by name to a mob.
     * Skips the spawn chance and existing-equipment checks.
     * 
     * @param mob    The mob entity
     * @param mobId  The mob type ID
     * @param presetName The specific preset name to apply
     * @return true if preset was found and applied successfully
     */
    public boolean applyPresetByName(Mob mob, String mobId, String presetName) {
        List<EquipmentPresetEntry> presets = getPresetsForMob(mobId);
        if (presets.isEmpty()) {
            MobbilityLogger.warn("No presets configured for mob type: {}", mobId);
            return false;
        }

        // Find preset by name
        EquipmentPresetEntry preset = presets.stream()
                .filter(p -> p.getName().equals(presetName))
                .findFirst()
                .orElse(null);

        if (preset == null) {
            MobbilityLogger.warn("Preset '{}' not found for mob type: {}", presetName, mobId);
            return false;
        }

        // Apply preset directly, without the spawn chance roll
        boolean success = applyPreset(mob, preset);
        // Mark as applied so a random preset is not added later
        getPersistentData(mob).m_128379_(NBT_PRESET_APPLIED, true);
        return success;
    }

    /**
     * Checks if a mob has custom equipment that should not be overridden.
     * Ignores vanilla default weapons like skeleton bows.
     */
    public boolean hasCustomEquipment(Mob mob) {
        // The registry key string, such as "minecraft:skeleton", is what isVanillaDefaultWeapon
        // matches against.
        String mobId = EntityType.m_20613_(mob.m_6095_()).toString();
        
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.m_6844_(slot);
            if (!stack.m_41619_()) {
                // Ignore vanilla default weapons
                if (slot == EquipmentSlot.MAINHAND && isVanillaDefaultWeapon(mobId, stack)) {
                    MobbilityLogger.debug("Ignoring vanilla default weapon {} for mob {}", stack.m_41720_(), mobId);
                    continue;
                }
                return true; // Found custom equipment that should be preserved
            }
        }
        return false;
    }

    /**
     * Checks if an ItemStack is a vanilla default weapon for specific mob types.
     */
    protected boolean isVanillaDefaultWeapon(String mobId, ItemStack stack) {
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        
        // Skeleton default weapons - bow or stone_sword
        String mobIdLower = mobId.toLowerCase();
        if (mobIdLower.contains("skeleton")) {
            if (itemId.equals("minecraft:bow")) {
                return true;
            }
            if (itemId.equals("minecraft:stone_sword")) {
                return true;
            }
        }
        
        // Zombie default weapons
        if (mobIdLower.contains("zombie") && itemId.equals("minecraft:iron_sword")) {
            return true;
        }
        
        // Piglin default weapons
        if (mobIdLower.contains("piglin") && (itemId.equals("minecraft:golden_sword") || itemId.equals("minecraft:crossbow"))) {
            return true;
        }
        
        // Pillager default weapons
        if (mobIdLower.contains("pillager") && itemId.equals("minecraft:crossbow")) {
            return true;
        }
        
        // Vindicator default weapons
        if (mobIdLower.contains("vindicator") && itemId.equals("minecraft:iron_axe")) {
            return true;
        }
        
        return false;
    }

    /**
     * Tries to apply a random preset to a mob based on spawn chance.
     * Will not overwrite custom equipment.
     * 
     * <p>Checks the persistent NBT tag {@code mobbility:preset_applied} on the entity.
     * This tag is checked before any processing to prevent duplicate preset application.</p>
     * 
     * @return true if a preset was applied
     */
    public boolean tryApplyRandomPreset(Mob mob) {
        // Check if already processed
        if (getPersistentData(mob).m_128471_(NBT_PRESET_APPLIED)) {
            return false; // Already processed
        }
        // Mark as processed
        getPersistentData(mob).m_128379_(NBT_PRESET_APPLIED, true);

        // Check for custom equipment first
        if (hasCustomEquipment(mob)) {
            return false;
        }

        String mobId = EntityType.m_20613_(mob.m_6095_()).toString();
        
        // Check spawn chance
        float spawnChance = getSpawnChance(mobId);
        if (spawnChance <= 0.0f) {
            return false; // No chance configured for this mob
        }

        float roll = mob.m_217043_().m_188501_();
        // The float roll lies in [0,1), so a chance of 1.0 always passes and roll <= chance means
        // success.
        if (roll > spawnChance) {
            return false; // Missed spawn chance
        }

        MobbilityLogger.debug("Spawn chance roll succeeded for {} (rolled {}, needed <= {})", 
                mobId, roll, spawnChance);

        // Get available presets
        List<EquipmentPresetEntry> presets = getPresetsForMob(mobId);
        if (presets.isEmpty()) {
            return false;
        }

        // Weighted random selection
        EquipmentPresetEntry selectedPreset = selectWeightedRandom(presets, mob.m_217043_());
        if (selectedPreset == null) {
            return false;
        }

        // Apply the preset
        return applyPreset(mob, selectedPreset);
    }

    /**
     * Performs weighted random selection of a preset.
     */
    protected EquipmentPresetEntry selectWeightedRandom(List<EquipmentPresetEntry> presets, RandomSource random) {
        // The sum is an int; negative weights reduce it and could make the cumulative scan below
        // skip entries.
        int totalWeight = presets.stream().mapToInt(EquipmentPresetEntry::getWeight).sum();
        
        if (totalWeight <= 0) {
            MobbilityLogger.warn("Total weight is 0 or negative, cannot select preset");
            return null;
        }

        // Picks a value in [0,total). For example, weights 3 and 1 give a value in 0..3; 0..2
        // selects the first preset and 3 selects the second.
        int randomValue = random.m_188503_(totalWeight);
        int currentWeight = 0;

        for (EquipmentPresetEntry preset : presets) {
            currentWeight += preset.getWeight();
            if (randomValue < currentWeight) {
                return preset;
            }
        }

        // Fallback to first preset (shouldn't happen if weights are valid)
        return presets.get(0);
    }

    /**
     * Applies a preset to a mob.
     */
    protected boolean applyPreset(Mob mob, EquipmentPresetEntry preset) {
        // Check if preset has anything to apply
        if (!preset.hasEquipment() && preset.getEffects().isEmpty() && 
            !preset.isApotheosisBoss() && !preset.getAccessories().hasItems()) {
            return false; // Nothing to apply
        }

        // Validate all items before applying anything
        if (!validatePresetItems(preset)) {
            MobbilityLogger.warn("Preset '{}' contains missing items, skipping application", preset.getName());
            return false;
        }

        boolean appliedAny = false;

        // Apply effects first (before equipment/transformation) 
        if (!preset.getEffects().isEmpty()) {
            appliedAny |= applyEffects(mob, preset.getEffects());
        }

        // Apply main equipment
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack equipment = preset.getEquipment(slot);
            if (!equipment.m_41619_()) {
                mob.m_8061_(slot, equipment);
                // A drop chance of 0 means preset gear is never dropped on death.
                mob.m_21409_(slot, 0.0f);
                appliedAny = true;
            }
        }

        // Apply accessories
        if (preset.getAccessories().hasItems()) {
            appliedAny |= applyAccessoryEquipment(mob, preset.getAccessories());
        }

        // Move spellbook to accessory slot
        IAccessoryIntegration accessoryIntegration = getAccessoryIntegration();
        if (accessoryIntegration != null && accessoryIntegration.isAvailable()) {
            // Only when the mob holds something in its offhand
            ItemStack offhandItem = mob.m_21206_();

            if(!offhandItem.m_41619_()) {
                accessoryIntegration.moveSpellbookToAccessory(mob);
            }
        }

        // Handle Apotheosis Boss transformation
        boolean shouldBeBoss = preset.isApotheosisBoss() && BiomeHelper.isOnSurface(mob);
        if (shouldBeBoss) {
            appliedAny |= applyBossTransformation(mob, preset);
        }

        return appliedAny;
    }

    /**
     * Validates that all items in a preset exist in the registry.
     * Returns false if any item doesn't exist.
     */
    private boolean validatePresetItems(EquipmentPresetEntry preset) {
        // Check mainhand, offhand, head, chest, legs, feet
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // The switch covers exactly the six slots of EquipmentSlot; a new enum constant would
            // fail to compile here.
            String itemString = switch (slot) {
                case HEAD -> preset.getHead();
                case CHEST -> preset.getChest();
                case LEGS -> preset.getLegs();
                case FEET -> preset.getFeet();
                case MAINHAND -> preset.getMainhand();
                case OFFHAND -> preset.getOffhand();
            };
            
            if (itemString != null && !itemString.isEmpty()) {
                if (!isItemValid(itemString)) {
                    MobbilityLogger.warn("Preset '{}': Item '{}' not found in registry for slot {}", 
                                        preset.getName(), itemString, slot.m_20751_());
                    return false;
                }
            }
        }
        
        // Check accessories (format: "slot:index:namespace:item")
        if (preset.getAccessories().hasItems()) {
            List<String> accessoryItems = preset.getAccessories().getItems();
            for (String itemEntry : accessoryItems) {
                if (itemEntry != null && !itemEntry.isEmpty()) {
                    // Extract item part (skip slot and slot_index)
                    String itemString = extractItemIdFromAccessory(itemEntry);
                    if (itemString != null && !isItemValid(itemString)) {
                        MobbilityLogger.warn("Preset '{}': Accessory item '{}' not found in registry", 
                                            preset.getName(), itemString);
                        return false;
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Extracts the item part from an accessory slot format.
     * <p>Converts "slot:0:namespace:item" to "namespace:item"</p>
     * 
     * <p><strong>Format rules:</strong></p>
     * <ul>
     *   <li>Accessory format: {@code slot:index:namespace:item}</li>
     *   <li>If the second part is an integer, it is the slot index and the rest is the item</li>
     *   <li>Otherwise everything after the slot is the item ({@code slot:namespace:item})</li>
     * </ul>
     * 
     * @param accessoryEntry Format: "slot:index:namespace:item" or "slot:namespace:item"
     * @return The item string (namespace:item) or null for invalid entries  
     */
    private String extractItemIdFromAccessory(String accessoryEntry) {
        if (accessoryEntry == null || accessoryEntry.isEmpty()) {
            return null;
        }
        
        // Split into parts (limit to 3 to handle namespace:item properly)
        String[] parts = accessoryEntry.split(":", 3);
        
        if (parts.length < 2) {
            return null;
        }
        
        // Check if second part is numeric (slot index)
        boolean secondPartIsNumeric = false;
        try {
            Integer.parseInt(parts[1].trim());
            secondPartIsNumeric = true;
        } catch (NumberFormatException e) {
            secondPartIsNumeric = false;
        }
        
        if (!secondPartIsNumeric) {
            // No slot index, the item follows the slot directly
            return accessoryEntry.substring(parts[0].length() + 1).trim();
        }
        
        // Find the item part after slot:index
        if (parts.length >= 3) {
            return parts[2].trim();
        }
        
        // Invalid accessory format (slot:index only, no item)
        return null;
    }
    
    /**
     * Validates if an item exists in the registry.
     * <p>Handles both simple validation (item:id) and NBT items (item:id{nbt:data}).</p>
     * 
     * @param itemString Format: "namespace:item" or "namespace:item{nbt:data}"
     * @return true if item exists in registry, false if not found
     */
    private boolean isItemValid(String itemString) {
        if (itemString == null || itemString.isEmpty()) {
            return true; // Empty/null is valid (means no item)
        }
        
        try {
            // Handle NBT part: extract item ID before '{'
            int nbtStart = itemString.indexOf('{');
            // Any NBT suffix is dropped, so only the item id is checked. For example,
            // "mod:sword{x:1}" is checked as "mod:sword".
            String itemId = (nbtStart == -1) ? itemString : itemString.substring(0, nbtStart);
            
            ResourceLocation resourceLocation = new ResourceLocation(itemId);
            Item item = BuiltInRegistries.f_257033_.m_7745_(resourceLocation);
            
            // Check if item exists and is not air
            return item != null && item != Items.f_41852_;
        } catch (Exception e) {
            MobbilityLogger.error("Failed to validate item '{}': {}", itemString, e.getMessage());
            return false; // Invalid format = invalid item
        }
    }

    /**
     * Applies accessory equipment using centralized accessory integration.
     * <p>Delegates to the appropriate accessory integration based on the current platform.</p>
     * 
     * @param mob The mob entity to equip
     * @param accessories Accessory configuration with items to equip
     * @return true if at least one accessory was successfully equipped
     */
    protected boolean applyAccessoryEquipment(Mob mob, AccessoryPresetEntry accessories) {
        IAccessoryIntegration integration = getAccessoryIntegration();
        if (integration == null || !integration.isAvailable()) {
            return false;
        }

        boolean appliedAny = false;
        var slotMap = accessories.parseAccessoryItems();

        for (var entry : slotMap.entrySet()) {
            String slotType = entry.getKey();
            var items = entry.getValue();

            // Check if mob has this slot type
            if (!integration.hasSlot(mob, slotType)) {
                continue;
            }

            // Get available slot count for validation
            int availableSlots = integration.getSlotCount(mob, slotType);

            // Equip all items in this slot type
            for (var item : items) {
                // Validate slot index
                if (item.slotIndex >= availableSlots) {
                    MobbilityLogger.warn("Slot index {} exceeds available '{}' slots ({}), skipping item", 
                                       item.slotIndex, slotType, availableSlots);
                    continue;
                }

                // Parse item using EquipmentPresetEntry's parseItemStack
                ItemStack stack = EquipmentPresetEntry.parseItemStack(item.itemString);
                
                if (!stack.m_41619_()) {
                    boolean success = integration.equipAccessoryItem(mob, slotType, item.slotIndex, stack);
                    if (success) {
                        appliedAny = true;
                    }
                }
            }
        }

        return appliedAny;
    }

    /**
     * Applies potion effects to a mob from a string format.
     * <p><strong>Format:</strong> {@code namespace:effect_id:duration:amplifier} (comma-separated for multiple)</p>
     * <p><strong>Example:</strong> {@code minecraft:strength:600:1,minecraft:speed:1200:0}</p>
     * <p>Duration can be a number (ticks) or "infinite" (never expires). Amplifier starts at 0.</p>
     * 
     * @param mob The mob entity to apply effects to
     * @param effectsString Comma-separated effect definitions
     * @return true if at least one effect was successfully applied
     */
    protected boolean applyEffects(Mob mob, String effectsString) {
        if (effectsString == null || effectsString.isEmpty()) {
            return false;
        }

        boolean appliedAny = false;
        String[] effects = effectsString.split(",");

        for (String effectStr : effects) {
            effectStr = effectStr.trim();
            if (effectStr.isEmpty()) {
                continue;
            }

            try {
                // Parse format: "namespace:effect_id:duration:amplifier"
                String[] parts = effectStr.split(":");
                if (parts.length < 4) {
                    MobbilityLogger.warn("Invalid effect format: '{}' (expected 'namespace:effect_id:duration:amplifier')", effectStr);
                    continue;
                }

                // parts[0] = namespace (e.g., "minecraft")
                // parts[1] = effect_id (e.g., "regeneration")
                // parts[2] = duration (e.g., "600" or "infinite")
                // parts[3] = amplifier (e.g., "1")

                // Reconstruct the effect ID with namespace
                String effectId = parts[0] + ":" + parts[1];
                String durationStr = parts[2].trim();
                String amplifierStr = parts[3].trim();

                // Parse duration (supports "infinite" or numeric value)
                int duration;
                if (durationStr.equalsIgnoreCase("infinite")) {
                    // Infinite uses Integer.MAX_VALUE ticks.
                    duration = Integer.MAX_VALUE;
                } else {
                    try {
                        duration = Integer.parseInt(durationStr);
                    } catch (NumberFormatException e) {
                        MobbilityLogger.warn("Invalid duration in effect '{}': '{}' (use number or 'infinite')", effectStr, durationStr);
                        continue;
                    }
                }

                // Parse amplifier
                int amplifier;
                try {
                    amplifier = Integer.parseInt(amplifierStr);
                } catch (NumberFormatException e) {
                    MobbilityLogger.warn("Invalid amplifier in effect '{}': {}", effectStr, amplifierStr);
                    continue;
                }

                // Get the effect from registry
                ResourceLocation effectLocation = new ResourceLocation(effectId);
                MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectLocation);
                
                // Unknown ids are only caught if the lookup returns null.
                if (effect == null) {
                    MobbilityLogger.warn("Unknown effect: '{}'", effectId);
                    continue;
                }

                // Create the effect instance
                MobEffectInstance effectInstance = new MobEffectInstance(
                        effect,
                        duration,
                        amplifier,
                        false,  // ambient
                        true,   // visible
                        true    // showIcon
                );

                // Apply the effect to the mob
                mob.m_7292_(effectInstance);
                appliedAny = true;
            } catch (Exception e) {
                MobbilityLogger.warn("Failed to apply effect '{}': {}", effectStr, e.getMessage());
            }
        }

        return appliedAny;
    }

    /**
     * Gets statistics about registered presets.
     */
    public Map<String, Integer> getPresetStatistics() {
        Map<String, Integer> stats = new HashMap<>();
        for (var entry : presetsByMob.entrySet()) {
            stats.put(entry.getKey(), entry.getValue().size());
        }
        return stats;
    }
}
