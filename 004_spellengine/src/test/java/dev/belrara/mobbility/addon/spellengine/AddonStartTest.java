/*
 * Checks that a single Loader.load() starts the Spell Engine addon end to end. Its config is
 * loaded and written to spell_engine.toml, Spell Engine is detected, and a default class preset is
 * registered under the addon's id. The test also checks that Spell Engine's cast and attack events
 * have listeners, that the client receivers for four addon packets are registered, and that a
 * vanilla mob supports cast animations.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import host.Loader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.spell_engine.api.event.CombatEvents;
import org.junit.jupiter.api.Test;

class AddonStartTest {
    @Test
    void theLoaderStartsTheAddonWithItsConfigPresetsHandlersAndReceivers() throws Exception {
        Path file = Path.of("config/mobbility/spell_engine.toml");
        // Deleting the file first makes the load write a fresh one, so the checks below see what
        // the addon writes by default.
        Files.deleteIfExists(file);

        Loader.load();

        assertNotNull(SpellEngineAddon.getConfig());
        String toml = Files.readString(file);
        // Each setting is matched only by its key text, so its value can change freely; the
        // assertion message names the missing key.
        for (String setting : List.of("preventFriendlyFire =", "staffTags =", "shootArrowRange =", "[[classPresets.mobPresets]]"))
            assertTrue(toml.contains(setting), setting);
        assertTrue(SpellEngineIntegration.isSpellEngineLoaded());
        // The fire_wizard preset must be offered for husks and must be marked as coming from this
        // addon.
        assertTrue(PresetManagerProvider.getInstance().getPresetsForMob("minecraft:husk").stream()
                .anyMatch(p -> p.getName().equals("fire_wizard") && p.getSourceAddonId().equals(SpellEngineAddon.ADDON_ID)));
        assertTrue(CombatEvents.SPELL_CAST.isListened() && CombatEvents.ENTITY_ATTACK.isListened());
        assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(List.of(ModPackets.START_ANIMATION,
                ModPackets.STOP_ANIMATION, ModPackets.START_CAST_SOUND, ModPackets.SYNC_SPELL_CAST)));
        assertTrue(MobSpellAnimationRegistry.supportsAnimations(class_1299.field_6051.method_5883(new host.Server().m_129783_())));
    }
}
