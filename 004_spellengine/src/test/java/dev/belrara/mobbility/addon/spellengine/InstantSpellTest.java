/*
 * Tests instant Spell Engine casts by mobs, each in a fresh TestWorld. In the first test the
 * server ticks a wand-holding mob until the player is hit, and then the test checks health,
 * cooldown, animation packets, the animation layer and the diagnostics text that is captured from
 * standard error. In the second, castSpell is called directly with an area spell, and the test
 * checks the damage and push on a mob beside the caster and the damage on the player above it.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCastDiagnostics;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.Test;

class InstantSpellTest {
    @Test
    void aMobWithATargetInRangeCastsTheSpellAtIt() {
        // Settings are TOML lines written into the combatClass section of the config; the loop
        // below allows up to 30 ticks, more than the maximum of 20.
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        // The mob stands at (0, 64, 0) and the player at (0, 64, 8), so their distance is 8, which
        // is what the log check expects as "(distance: 8.0)".
        class_1308 mob = world.mob(class_1299.field_6051, "mobbility_test:wand", 0, 0);
        TestWorld.power(mob, SpellSchools.ARCANE, 4);
        mob.method_5980(world.player);

        // The loop stops on the first tick the player's health differs from 20, so the asserts see
        // the state right after the first hit rather than after a later cast.
        for (int tick = 0; tick < 30 && world.player.method_6032() == 20; tick++) world.server.tick(1);

        // One hit takes the player from 20 to 18.
        assertEquals(18, world.player.method_6032(), 0.001);
        assertTrue(((ISpellCastingMob) mob).getCooldownManager().isOnCooldown("mobbility_test:arcane_bolt"));
        assertEquals(2, Collections.frequency(ClientPlayNetworking.received, ModPackets.START_ANIMATION)); // cast, release
        assertEquals(TestWorld.animation("spell_engine:one_handed_projectile_release"), TestWorld.playing(mob));
        // the layer's pitch lean applies while the spell animation plays
        ModifierLayer<?> layer = (ModifierLayer<?>) MobAnimationAccess.getMobAssociatedData(mob).get(new class_2960("mobbility", "spell_engine_cast"));
        // The pattern binds lean only when modifier 0 is an AdjustmentModifier, and only then is a
        // "body" adjustment required.
        assertTrue(layer.getModifier(0) instanceof AdjustmentModifier lean && lean.adjustment("body").isPresent());

        // Standard error is swapped for a buffer so the diagnostics text can be searched, and the
        // finally block restores it even if a diagnostic throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            SpellCastDiagnostics.diagnoseSpellCasting(mob);
            SpellCastDiagnostics.diagnoseSpellCastFailure(mob, TestWorld.spell(mob), "on cooldown");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("(distance: 8.0)"), log.toString());
        // (?s) lets . cross newlines, so the line may sit anywhere in the output; the seconds must
        // show exactly one decimal digit.
        assertTrue(log.toString().matches("(?s).*Wait \\d+ ticks \\(\\d+\\.\\ds\\) for cooldown.*"), log.toString());
    }

    @Test
    void anAreaSpellHitsAroundTheCasterUpToItsVerticalRangeAndPushesAway() {
        TestWorld world = new TestWorld("attackIntervalMin = 10", "attackIntervalMax = 20");
        // The wand's spell container lists only nova, so TestWorld.spell picks that spell.
        class_1308 caster = world.mobHolding(class_1299.field_6051, TestWorld.item("mobbility_test:wand", "mobbility_test:nova"), 0, 0);
        TestWorld.power(caster, SpellSchools.ARCANE, 4);
        // The target stands at x 2, two blocks from the caster, and holds nothing.
        class_1308 target = world.mob(class_1299.field_6051, null, 2, 0);
        caster.method_5980(target);
        // This puts the player 6 blocks straight above the caster, which is at y 64.
        world.player.method_5814(0, 70, 0); // beyond the range of 3, within 3 × 3 up

        assertTrue(SpellEngineCastingManager.castSpell(caster, target, TestWorld.spell(caster)));

        assertEquals(18, target.method_6032(), 0.001);
        // The x part of the target's movement must be positive, pointing from the caster at x 0
        // past the target at x 2.
        assertTrue(target.m_20184_().field_1352 > 0, target.m_20184_().toString());
        // The player takes the same 2 damage even though it is outside the horizontal range.
        assertEquals(18, world.player.method_6032(), 0.001);
    }
}
