/*
 * Checks the melee dodge of the Combat Roll addon on both server and client. A zombie 2 blocks
 * from the player, with roll chance 1.0, avoids the first hit and moves more than a block within
 * one tick, and the client's copy plays the roll animation. The second hit lands once no roll is
 * left, and the roll events fire in the order start, play, complete, stop.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import host.Server;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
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
        List<String> fired = new ArrayList<>();
        // Each listener records its event only for the spawned zombie, so events for other mobs do
        // not change the list.
        MobbilityEvents.MOB_ROLL_START.register((mob, direction) -> record(fired, "start", mob, zombie));
        MobbilityEvents.ROLL_ANIMATION_PLAY.register((mob, direction) -> record(fired, "play", mob, zombie));
        MobbilityEvents.MOB_ROLL_COMPLETE.register(mob -> record(fired, "complete", mob, zombie));
        MobbilityEvents.ROLL_ANIMATION_STOP.register(mob -> record(fired, "stop", mob, zombie));

        player.m_5706_(zombie);

        // The first hit is dodged: health stays at 20 and the single roll is spent.
        assertEquals(20.0f, zombie.m_21223_());
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());
        // the start-roll packet played Combat Roll's roll animation on the client view's mob
        var layer = ((MobRollAccess) Minecraft.m_91087_().f_91073_.m_6815_(zombie.m_19879_())).mobbility$getRollAnimationLayer();
        assertInstanceOf(KeyframeAnimationPlayer.class, layer.getAnimation());
        assertTrue(layer.isActive());
        server.tick(1);
        // One tick is enough to move the zombie more than a block from where it stood before the
        // hit.
        assertTrue(zombie.m_20182_().m_82554_(before) > 1.0, "rolled " + zombie.m_20182_());

        player.m_5706_(zombie);
        // With no roll left, the second hit lands and takes health from 20 to 19.
        assertEquals(19.0f, zombie.m_21223_());

        // After ten more ticks, the complete and stop events have followed start and play, and the
        // animation layer is no longer active.
        server.tick(10);
        assertEquals(List.of("start", "play", "complete", "stop"), fired);
        assertFalse(layer.isActive());
    }

    /** The server's and the client view's mob share the id. */
    private static void record(List<String> fired, String event, Mob mob, Mob rolled) {
        if (mob.m_19879_() == rolled.m_19879_()) fired.add(event);
    }
}
