package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import host.Server;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class DodgeHitTest {
    @Test
    void aHitMobRollsAwayUnharmedAndPlayersSeeTheRollUntilItHasNoChargeLeft() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        ServerPlayer player = RollHost.player(server, 0);
        Zombie zombie = RollHost.spawn(server, EntityType.f_20501_, 0, 2);
        Vec3 before = zombie.m_20182_();

        player.m_5706_(zombie);

        assertEquals(20.0f, zombie.m_21223_());
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());
        // the start-roll packet played Combat Roll's roll animation on the client view's mob
        var layer = ((MobRollAccess) Minecraft.m_91087_().f_91073_.m_6815_(zombie.m_19879_())).mobbility$getRollAnimationLayer();
        assertInstanceOf(KeyframeAnimationPlayer.class, layer.getAnimation());
        assertTrue(layer.isActive());
        server.tick(1);
        assertTrue(zombie.m_20182_().m_82554_(before) > 1.0, "rolled " + zombie.m_20182_());

        player.m_5706_(zombie);
        assertEquals(19.0f, zombie.m_21223_());
    }
}
