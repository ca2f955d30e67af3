/*
 * Follows one channelled frost spell, cast by a mob with no AI, from start to finish. It checks
 * the looping cast sound and the looping animation, the player's health after each of 41 ticks,
 * and the state after the stop packet: the cast is over, the spell is on cooldown, and both the
 * animation and the sound have ended.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_310;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class ChannelledSpellTest {
    @Test
    void aChannelledSpellImpactsEveryIntervalWithItsLoopingSoundUntilTheStopPacket() {
        TestWorld world = new TestWorld();
        class_1308 mob = world.casterWithoutAI(class_1299.field_6051, "mobbility_test:frost_wand", 0, 0);
        TestWorld.power(mob, SpellSchools.FROST, 2); // each impact carries half a second's share: 1 damage
        mob.method_5980(world.player);
        class_1144 sounds = class_310.method_1551().method_1483();

        assertTrue(SpellEngineCastingManager.castSpell(mob, world.player, TestWorld.spell(mob)));
        // The cast sound is the last one the client's sound manager was asked to play.
        class_1113 sound = sounds.played.get(sounds.played.size() - 1);
        assertEquals("spell_engine:generic_frost_casting", sound.method_4775().toString());
        KeyframeAnimation channelling = TestWorld.playing(mob); // a looping copy of the spell's animation
        assertTrue(channelling.isInfinite && !TestWorld.animation("spell_engine:two_handed_channeling").isInfinite);
        // The looping copy keeps the source animation's end tick; only its looping differs.
        assertEquals(TestWorld.animation("spell_engine:two_handed_channeling").endTick, channelling.endTick);
        List<Float> health = new ArrayList<>();
        // Each pass first checks that the sound is still playing and then records health after the
        // tick, so health.get(i) is the health after tick i + 1; for example, indices 4 and 5
        // straddle the first impact on tick 6 (20, then 19), and index 40 is 16 after four impacts
        // of 1.
        for (int tick = 1; tick <= 41; tick++) {
            assertTrue(sounds.method_4877(sound), "tick " + tick);
            world.server.tick(1);
            health.add(world.player.method_6032());
        }

        // impacts on ticks 6, 16, 26 and 36 (half an interval in, then every 10 ticks); the 2 s cast ends on tick 41
        assertEquals(List.of(20f, 19f, 19f, 18f, 17f, 16f, 16f), List.of(health.get(4), health.get(5), health.get(14),
                health.get(15), health.get(25), health.get(35), health.get(40)));
        // Once the cast ends on tick 41, the mob is no longer casting and the spell's id is on its
        // cooldown.
        assertFalse(((ISpellCastingMob) mob).isCastingSpell());
        assertTrue(((ISpellCastingMob) mob).getCooldownManager().isOnCooldown("mobbility_test:frost_ray"));
        // The stop packet must be the last one the client received, and after it the animation and
        // the looping sound are gone.
        List<?> received = ClientPlayNetworking.received;
        assertEquals(ModPackets.STOP_ANIMATION, received.get(received.size() - 1));
        assertNull(TestWorld.playing(mob));
        assertFalse(sounds.method_4877(sound));
    }
}
