// Stand-in for Minecraft's TridentItem.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }

    /** getUseDuration: held back until released, when it is thrown. */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }
}
