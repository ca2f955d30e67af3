package dev.belrara.mobbility.api.preset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.util.Translatable;
import me.fzzyhmstrs.fzzy_config.validation.collection.ValidatedList;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;

/**
 * Configuration entry for accessory item presets.
 * 
 * <p>Supports accessories in the format:</p>
 * <ul>
 *   <li>With index: "ring:0:man_catcher" → Slot 0</li>
 *   <li>Without index: "ring:man_catcher" → Next available slot (auto-incremented)</li>
 * </ul>
 * 
 * <p>Example usage in JSON config:</p>
 * <pre>
 * "accessories": {
 *   "items": [
 *     "ring:0:man_catcher",           // Explicit slot 0
 *     "ring:1:man_catcher",           // Explicit slot 1
 *     "ring:another_ring",            // Auto-assigned to slot 2
 *     "body:rope:1{rope_life:10}",    // With NBT, auto-assigned to slot 0
 *     "body:wings"                    // Auto-assigned to slot 1
 *   ]
 * }
 * </pre>
 */
public class AccessoryPresetEntry extends ConfigSection {
    
    /**
     * The colon split happens in parseAccessoryItem. Because the split keeps at most three parts,
     * colons inside the item id or NBT survive.
     */
    @Comment("List of accessory items in format 'slotType:itemId{nbt}' or 'slotType:index:itemId{nbt}'")
    @Translatable.Name("Accessory Items")
    @Translatable.Desc("Accessory equipment for Curios/Trinkets/Accessories mods")
    public ValidatedList<String> items = new ValidatedList<>(
        new ArrayList<>(),
        new ValidatedString("")
    );

    public AccessoryPresetEntry() {
        setTranslatableEntryKey("mobbility.config.accessories");
    }

    /**
     * Create an accessory preset with items
     * @param items List of accessory item strings
     */
    public AccessoryPresetEntry(List<String> items) {
        // The input list is copied, so later changes to the caller's list do not reach the config.
        this.items = new ValidatedList<>(
            items != null ? new ArrayList<>(items) : new ArrayList<>(),
            new ValidatedString("")
        );
        setTranslatableEntryKey("mobbility.config.accessories");
    }

    /**
     * Create an accessory preset with varargs items
     * @param items Array of accessory item strings
     */
    public AccessoryPresetEntry(String... items) {
        // Unlike the List constructor, this one drops null and empty strings up front.
        List<String> itemList = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                if (item != null && !item.isEmpty()) {
                    itemList.add(item);
                }
            }
        }
        this.items = new ValidatedList<>(itemList, new ValidatedString(""));
        setTranslatableEntryKey("mobbility.config.accessories");
    }

    @Override
    public String translationKey() {
        // Builds a fresh copy just to count the entries.
        int itemCount = getItems().size();
        if (itemCount == 0) {
            return "mobbility.config.accessories.empty";
        }
        return "mobbility.config.accessories";
    }

    @Override
    public String descriptionKey() {
        return "mobbility.config.accessories.desc";
    }

    @Override
    public boolean hasDescription() {
        return true;
    }

    /**
     * Get the list of accessory items
     */
    public List<String> getItems() {
        // Always returns a new mutable copy and never null, so callers may modify the result
        // freely.
        List<? extends String> rawList = items.get();
        if (rawList == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rawList);
    }

    /**
     * Check if this accessory preset has any items
     */
    public boolean hasItems() {
        return !getItems().isEmpty();
    }

    /**
     * Parse accessory items into a structured format
     * Format: "slotType:index:itemId{nbt}" or "slotType:itemId{nbt}"
     * 
     * @return Map of slot type → list of (index, itemString) pairs
     */
    public Map<String, List<AccessorySlotItem>> parseAccessoryItems() {
        // Entries are grouped by slot type in source order. The map is empty when nothing parses.
        Map<String, List<AccessorySlotItem>> slotMap = new HashMap<>();
        // Counters are tracked per slot type and start past every explicit index seen so far. For
        // example, "ring:0:a", "ring:b", "ring:c" give ring indexes 0, 1 and 2.
        Map<String, Integer> slotCounters = new HashMap<>();
        
        for (String itemEntry : getItems()) {
            if (itemEntry == null || itemEntry.trim().isEmpty()) {
                continue;
            }

            // Any exception from one entry skips only that entry; the rest still parse.
            try {
                AccessorySlotItem parsed = parseAccessoryItem(itemEntry, slotCounters);
                if (parsed != null) {
                    slotMap.computeIfAbsent(parsed.slotType, k -> new ArrayList<>()).add(parsed);
                }
            } catch (Exception e) {
                // Silently skip malformed entries
            }
        }

        return slotMap;
    }

    /**
     * Parse a single accessory item string
     * 
     * @param entry The accessory item string
     * @param slotCounters Current slot counters for auto-indexing
     * @return Parsed accessory item, or null if invalid
     */
    private AccessorySlotItem parseAccessoryItem(String entry, Map<String, Integer> slotCounters) {
        // Split into parts: ["slotType", "index"?, "itemId{nbt}"]
        String[] parts = entry.split(":", 3);
        
        // An entry with no colon, such as "ring", gives one part and is rejected.
        if (parts.length < 2) {
            // Invalid format, needs at least "slot:item"
            return null;
        }

        String slotType = parts[0].trim();
        String remaining = parts[1].trim();
        
        // Try to parse remaining as an integer (slot index)
        try {
            // If the second part is numeric, the entry is read as an explicit index. A negative
            // number such as "-1" also parses and is kept as it is.
            int explicitIndex = Integer.parseInt(remaining);
            // Successfully parsed - this is "slot:index:item" format
            if (parts.length < 3) {
                // Invalid - "slot:index" without item
                return null;
            }
            // For "ring:0:man_catcher{a:1}" this yields slotType "ring", index 0 and item
            // "man_catcher{a:1}".
            String itemString = parts[2].trim();
            slotCounters.merge(slotType, explicitIndex + 1, Math::max);
            return new AccessorySlotItem(slotType, explicitIndex, itemString);
        } catch (NumberFormatException e) {
            // Not an integer - this is "slot:item" format, use as item string
            String itemString = entry.substring(entry.indexOf(':') + 1).trim();
            // For "body:rope:1{rope_life:10}", "rope" is not an integer, so the item is
            // "rope:1{rope_life:10}" at the next auto index for "body".
            int autoIndex = slotCounters.getOrDefault(slotType, 0);
            slotCounters.put(slotType, autoIndex + 1);
            
            return new AccessorySlotItem(slotType, autoIndex, itemString);
        }
    }

    @Override
    public String toString() {
        return String.format("AccessoryPreset{items=%d}", getItems().size());
    }

    /**
     * Represents a parsed accessory slot item
     */
    public static class AccessorySlotItem {
        /**
         * These fields are immutable after construction, so one parsed item can be shared freely.
         */
        public final String slotType;
        public final int slotIndex;
        public final String itemString;

        public AccessorySlotItem(String slotType, int slotIndex, String itemString) {
            this.slotType = slotType;
            this.slotIndex = slotIndex;
            this.itemString = itemString;
        }

        @Override
        public String toString() {
            return String.format("%s[%d]=%s", slotType, slotIndex, itemString);
        }
    }
}
