// Stand-in for Forge's ArrowLooseEvent: fired when a player releases a drawn bow; cancelling it stops the shot.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ArrowLooseEvent extends Event {
    private final Player player;
    private final ItemStack bow;
    private final Level level;
    private final boolean hasAmmo;
    private int charge;

    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        this.player = player;
        this.bow = bow;
        this.level = level;
        this.charge = charge;
        this.hasAmmo = hasAmmo;
    }

    public Player getEntity() { return player; }

    public ItemStack getBow() { return bow; }

    public Level getLevel() { return level; }

    public boolean hasAmmo() { return hasAmmo; }

    /** Ticks the bow was drawn. */
    public int getCharge() { return charge; }

    public void setCharge(int charge) { this.charge = charge; }
}
