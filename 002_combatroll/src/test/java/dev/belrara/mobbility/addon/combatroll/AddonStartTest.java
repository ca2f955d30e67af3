/*
 * Checks that loading through the host loader constructs the Combat Roll addon. Its setup writes a
 * config file with six settings, registers exactly one spell-cast-start listener and registers its
 * packets on its own channel.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.combatroll.network.C2SPlayerSwingNotificationPacket;
import dev.belrara.mobbility.addon.combatroll.network.ModPackets;
import dev.belrara.mobbility.event.MobbilityEvents;
import host.Loader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class AddonStartTest {
    @Test
    void loaderConstructsTheAddonWhoseSetupRegistersPacketsAndTheSpellListener() throws Exception {
        Path file = Path.of("config/mobbility/combat_roll.toml");
        // The old file is deleted so the settings read later can only come from this load.
        Files.deleteIfExists(file);

        Loader.load();

        assertNotNull(CombatRollAddonForge.getConfig());
        String toml = Files.readString(file);
        for (String setting : List.of("enabled", "mobRollChance", "dodgeRangedAttacks", "dodgeMeleeAttacks",
                "cancelCastOnDodge", "allowDodgeDuringChanneling"))
            assertTrue(toml.contains(setting + " ="), setting);
        // A count of exactly one shows that the setup added the spell-cast-start listener once.
        assertEquals(1, MobbilityEvents.SPELL_CAST_START.size());
        // the channel knows the packet (a swing without a connected player is then ignored)
        assertDoesNotThrow(() -> ModPackets.sendToServer(new C2SPlayerSwingNotificationPacket(3.0)));
    }
}
