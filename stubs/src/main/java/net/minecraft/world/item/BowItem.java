// Stand-in for Minecraft's BowItem.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** getUseDuration: drawn until released. */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    /** releaseUsing: a player looses the arrow (the charge is the ticks drawn); Forge's ArrowLooseEvent comes first.
     * The stand-in's player carries arrows, and no arrow entity is made. */
    @Override
    public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity user, int timeLeft) {
        if (!(user instanceof net.minecraft.world.entity.player.Player player)) return;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.ArrowLooseEvent(player, stack, level, m_8105_(stack) - timeLeft, true));
    }
}
