// Stand-in for Curios API's IDynamicStackHandler: indexed item stacks.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    ItemStack getStackInSlot(int index);

    void setStackInSlot(int index, ItemStack stack);
}
