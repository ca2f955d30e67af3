/*
 * Tests a spell with a cast time on a mob given its wand after spawning, so no goal casts on its
 * own and the test starts every cast. It checks the sync packet and the charge animation, that the
 * damage lands only on the 21st tick, and that moving the target far away or killing it ends a
 * cast in progress.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class TimedSpellTest {
    /**
     * Later asserts read the newest packet recorded in this list.
     */
    private static final List<?> RECEIVED = ClientPlayNetworking.received;

    @Test
    void aTimedCastIsSyncedAndCompletesAfterItsCastTimeUnlessItsTargetIsLost() {
        TestWorld world = new TestWorld();
        class_1308 mob = world.casterWithoutAI(class_1299.field_6051, "mobbility_test:fire_wand", 0, 0);
        TestWorld.power(mob, SpellSchools.FIRE, 4);
        mob.method_5980(world.player);
        ISpellCastingMob caster = (ISpellCastingMob) mob;

        // castSpell returns true when the cast starts; the damage comes only when the cast time
        // ends.
        assertTrue(SpellEngineCastingManager.castSpell(mob, world.player, TestWorld.spell(mob)));
        assertTrue(RECEIVED.contains(ModPackets.SYNC_SPELL_CAST));
        assertEquals(TestWorld.animation("spell_engine:one_handed_projectile_charge"), TestWorld.playing(mob));
        // After 20 ticks the mob is still casting and the player is at 20; one more tick completes
        // the cast and takes health from 20 to 16.
        world.server.tick(20);
        assertTrue(caster.isCastingSpell());
        assertEquals(20, world.player.method_6032());
        world.server.tick(1);
        assertFalse(caster.isCastingSpell());
        assertEquals(16, world.player.method_6032(), 0.001);
        assertEquals(TestWorld.animation("spell_engine:one_handed_projectile_release"), TestWorld.playing(mob));

        // Clearing cooldowns lets the second cast start right after the first.
        caster.getCooldownManager().clearAll();
        assertTrue(SpellEngineCastingManager.castSpell(mob, world.player, TestWorld.spell(mob)));
        // The player is now 40 blocks from the mob at the origin.
        world.player.method_5814(0, 64, 40); // beyond twice the spell's range
        world.server.tick(1);
        assertFalse(caster.isCastingSpell());
        assertEquals(ModPackets.STOP_ANIMATION, RECEIVED.get(RECEIVED.size() - 1));
        assertNull(TestWorld.playing(mob));

        class_1308 target = world.mob(class_1299.field_6051, null, 4, 0);
        mob.method_5980(target);
        assertTrue(SpellEngineCastingManager.castSpell(mob, target, TestWorld.spell(mob)));
        // 100 damage from the mob kills the target, and the cast ends on the next tick.
        target.method_5643(mob.method_48923().method_48812(mob), 100);
        world.server.tick(1);
        assertFalse(caster.isCastingSpell());
    }
}
