// Stand-in for Curios API's SlotResult: an item found in a curio slot.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/**
 * Carries no SlotContext, unlike Curios.
 */
public record SlotResult(ItemStack stack) {
}
