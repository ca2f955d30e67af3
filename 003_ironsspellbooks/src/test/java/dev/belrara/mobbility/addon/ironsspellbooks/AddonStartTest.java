/*
 * Checks what one loader run sets up for the Iron's Spellbooks addon. With both config files
 * deleted first, the load must write irons_spellbooks.toml with wizardPresets and
 * spellcategories.toml with a blacklist key, and register the pumpkin_mage preset for zombies
 * under the addon's id. It must also let a stop-animation packet go to tracking players without
 * throwing.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.ironsspellbooks.network.ModPackets;
import dev.belrara.mobbility.addon.ironsspellbooks.network.S2CStopMobAnimationPacket;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import host.Loader;
import host.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

class AddonStartTest {
    @Test
    void loaderConstructsTheAddonWithItsConfigsPresetsAndPackets() throws Exception {
        Path main = Path.of("config/mobbility/irons_spellbooks.toml");
        Path categories = Path.of("config/mobbility/spellcategories.toml");
        // Deleting first means the contents read below can only come from files this load wrote.
        Files.deleteIfExists(main);
        Files.deleteIfExists(categories);

        Loader.load();

        assertNotNull(IronsSpellbooksAddon.getConfig());
        assertTrue(Files.readString(main).contains("wizardPresets"));
        assertTrue(Files.readString(categories).contains("blacklist ="));
        assertTrue(PresetManagerProvider.getInstance().getPresetsForMob("minecraft:zombie").stream()
                .anyMatch(p -> p.getName().equals("pumpkin_mage") && p.getSourceAddonId().equals("mobbility_irons_spellbooks")));
        Server server = new Server();
        server.m_129783_().m_7967_(new ServerPlayer(server.m_129783_(), "Steve"));
        // The skeleton is created but not passed to m_7967_ as the player is, so the packet call
        // runs for an entity outside the level.
        var skeleton = EntityType.f_20524_.m_20615_(server.m_129783_());
        assertDoesNotThrow(() -> ModPackets.sendToPlayersTrackingEntity(skeleton, new S2CStopMobAnimationPacket(skeleton)));
    }
}
