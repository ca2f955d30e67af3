package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import java.util.Collections;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class InstantSpellTest {
    @Test
    void aMobWithATargetInRangeCastsTheSpellAtIt() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        class_1308 mob = world.mob(class_1299.field_6051, "mobbility_test:wand", 0, 0);
        TestWorld.power(mob, SpellSchools.ARCANE, 4);
        mob.method_5980(world.player);

        for (int tick = 0; tick < 30 && world.player.method_6032() == 20; tick++) world.server.tick(1);

        assertEquals(18, world.player.method_6032(), 0.001);
        assertTrue(((ISpellCastingMob) mob).getCooldownManager().isOnCooldown("mobbility_test:arcane_bolt"));
        assertEquals(2, Collections.frequency(ClientPlayNetworking.received, ModPackets.START_ANIMATION)); // cast, release
        assertEquals(TestWorld.animation("spell_engine:one_handed_projectile_release"), TestWorld.playing(mob));
    }
}
