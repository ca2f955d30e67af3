/*
 * Checks how long a spent roll takes to come back: the Zombie's RECHARGE is set to 5 through
 * m_22100_ before a player's hit uses its one charge.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Server;
import net.combatroll.api.EntityAttributes_CombatRoll;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class RollRechargeTest {
    @Test
    void aSpentChargeComesBackAfterTheRechargeTicks() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        Zombie zombie = RollHost.spawn(server, EntityType.f_20501_, 0, 2);
        zombie.m_21051_(EntityAttributes_CombatRoll.RECHARGE).m_22100_(5);
        RollHost.player(server, 0).m_5706_(zombie);
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());

        server.tick(4);
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());
        // With RECHARGE at 5, ticks 1 to 4 leave 0 charges and tick 5 brings the single charge
        // back.
        server.tick(1);
        assertEquals(1, RollHost.rolls(zombie).getAvailableRolls());
    }
}
