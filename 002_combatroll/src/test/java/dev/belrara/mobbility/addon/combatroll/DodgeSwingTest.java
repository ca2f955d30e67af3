/*
 * Checks that a client attack swing sets the Zombie in front of a yaw-0 player rolling, with the
 * roll chance forced to 1.0, and that the swing uses up the only charge.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Server;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class DodgeSwingTest {
    @Test
    void theClientsSwingMakesTheMobInFrontRollBeforeTheHit() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        // Per RollHost, yaw 0 faces +z, so the zombie at z = 2 is straight ahead.
        RollHost.player(server, 0);
        Zombie zombie = RollHost.spawn(server, EntityType.f_20501_, 0, 2);

        Minecraft.m_91087_().startAttack();

        // the swing spent the charge before the hit arrived, so the hit itself could not be dodged
        assertTrue(RollHost.rolls(zombie).isRolling());
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());
        // Health goes from the zombie's 20 to 19, so the hit after the swing landed for one point.
        assertEquals(19.0f, zombie.m_21223_());
    }
}
