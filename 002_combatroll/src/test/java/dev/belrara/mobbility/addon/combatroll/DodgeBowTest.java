/*
 * Checks that releasing a drawn ranged item makes mobs roll. With roll chance 1.0, zombies are
 * placed 8 blocks in front of and 8 blocks behind the player. A roll shows up as the mob's
 * available rolls dropping from 1 to 0.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Server;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class DodgeBowTest {
    @Test
    void loosingAFullyDrawnBowMakesTheMobInFrontRollButNotAWeakDrawOrTheOneBehind() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        ServerPlayer player = RollHost.player(server, 0);
        Zombie inFront = RollHost.spawn(server, EntityType.f_20501_, 0, 8);
        Zombie behind = RollHost.spawn(server, EntityType.f_20501_, 0, -8);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));

        player.startUsingItem(InteractionHand.MAIN_HAND);
        // After 3 ticks of drawing, releasing leaves the front mob's single roll unused. The
        // second draw lasts 20 ticks.
        server.tick(3);
        player.m_5810_();
        assertEquals(1, RollHost.rolls(inFront).getAvailableRolls(), "a weak draw makes nobody roll");

        player.startUsingItem(InteractionHand.MAIN_HAND);
        server.tick(20);
        player.m_5810_();

        assertEquals(0, RollHost.rolls(inFront).getAvailableRolls());
        // The mob behind the player keeps its roll, while the one in front has spent it.
        assertEquals(1, RollHost.rolls(behind).getAvailableRolls());
    }

    @Test
    void throwingATridentMakesTheMobInFrontRoll() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        ServerPlayer player = RollHost.player(server, 0);
        Zombie inFront = RollHost.spawn(server, EntityType.f_20501_, 0, 8);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.TRIDENT));

        player.startUsingItem(InteractionHand.MAIN_HAND);
        // The trident is held for 20 ticks and released, and the mob in front spends its roll.
        server.tick(20);
        player.m_5810_();

        assertEquals(0, RollHost.rolls(inFront).getAvailableRolls());
    }
}
