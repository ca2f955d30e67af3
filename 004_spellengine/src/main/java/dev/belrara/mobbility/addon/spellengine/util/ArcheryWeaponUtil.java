package dev.belrara.mobbility.addon.spellengine.util;

import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Utility for checking archery weapon types.
 */
public class ArcheryWeaponUtil {

    /**
     * Checks if an item is an archery weapon (a bow item).
     *
     * @param item The item to check
     * @return true if the item is a bow item
     */
    public static boolean isArcheryWeapon(class_1792 item) {
        if (item == null) {
            return false;
        }
        // Any subclass of the bow item type passes, so modded bows count, unlike isVanillaBow
        // below.
        return item instanceof class_1753;
    }

    /**
     * Checks if an ItemStack contains an archery weapon.
     *
     * @param stack The ItemStack to check
     * @return true if the stack contains a bow item
     */
    public static boolean isArcheryWeapon(class_1799 stack) {
        // The stack itself is not null-checked; only emptiness is tested before reading its item.
        if (stack.method_7960()) {
            return false;
        }
        return isArcheryWeapon(stack.method_7909());
    }

    /**
     * Checks if the item is specifically the vanilla bow.
     *
     * @param item The item to check
     * @return true if the item is the vanilla bow
     */
    public static boolean isVanillaBow(class_1792 item) {
        // Identity comparison against the single registered vanilla instance, excluding bow
        // subclasses.
        return item == class_1802.field_8102;
    }
}
