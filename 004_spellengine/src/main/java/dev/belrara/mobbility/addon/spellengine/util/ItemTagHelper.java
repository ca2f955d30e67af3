package dev.belrara.mobbility.addon.spellengine.util;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.addon.spellengine.config.SpellEngineConfig;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Utility for checking item tags against config-specified tag names.
 * Allows users to customize which item types this mod recognizes as staves and spellbooks.
 */
public class ItemTagHelper {

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ItemTagHelper() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * Checks if an ItemStack matches any of the specified staff tags.
     *
     * @param stack The ItemStack to check
     * @return true if the item has any tag specified in config staffTags
     */
    public static boolean hasStaffTag(class_1799 stack) {
        if (stack.method_7960()) return false;

        // Reads the addon config directly, bypassing ConfigCache, so tag list edits take effect
        // without invalidate().
        SpellEngineConfig config = SpellEngineAddon.getConfig();
        if (config == null) return false;

        List<String> staffTags = config.wizardAI.staffTags;
        return hasAnyTag(stack, staffTags);
    }

    /**
     * Checks if an ItemStack matches any of the specified spellbook tags.
     *
     * @param stack The ItemStack to check
     * @return true if the item has any tag specified in config spellbookTags
     */
    public static boolean hasSpellbookTag(class_1799 stack) {
        if (stack.method_7960()) return false;

        SpellEngineConfig config = SpellEngineAddon.getConfig();
        if (config == null) return false;

        List<String> spellbookTags = config.wizardAI.spellbookTags;
        return hasAnyTag(stack, spellbookTags);
    }

    /**
     * Checks if an ItemStack matches any wizard-related tags (staff or spellbook).
     *
     * @param stack The ItemStack to check
     * @return true if the item has any wizard tag (staff or spellbook)
     */
    public static boolean hasWizardTag(class_1799 stack) {
        // Short-circuits: the spellbook tags are read only when no staff tag matched.
        return hasStaffTag(stack) || hasSpellbookTag(stack);
    }

    /**
     * Checks if an ItemStack matches any of the provided tag strings.
     *
     * @param stack The ItemStack to check
     * @param tagStrings List of tag strings in "namespace:path" format
     * @return true if the item matches any of the provided tags
     */
    private static boolean hasAnyTag(class_1799 stack, List<String> tagStrings) {
        // Null or empty tag lists match nothing rather than everything.
        if (stack.method_7960() || tagStrings == null || tagStrings.isEmpty()) {
            return false;
        }

        for (String tagString : tagStrings) {
            try {
                // Parse the tag string into an item tag key
                class_2960 tagLocation = class_2960.method_12829(tagString);
                // Unparseable identifiers produce null and are skipped, so one bad entry does not
                // disable the rest.
                if (tagLocation == null) continue;

                class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, tagLocation);

                // The first matching tag returns immediately, so list order affects only how much
                // work is done.
                if (stack.method_31573(tag)) {
                    return true;
                }
            } catch (Exception e) {
                // Invalid tag format, skip
            }
        }

        return false;
    }
}
