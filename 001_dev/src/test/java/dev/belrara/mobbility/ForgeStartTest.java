/*
 * Checks that loading the mod through the host loader constructs the Forge entry point, which
 * exposes its config and writes all four settings to the TOML file.
 */
package dev.belrara.mobbility;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Loader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class ForgeStartTest {
    @Test
    void loaderConstructsTheCoreWhichWritesItsConfig() throws Exception {
        Path file = Path.of("config/mobbility/mobbility.toml");
        // The file is deleted first, so any settings found later must come from the file this load
        // writes, not from an earlier run.
        Files.deleteIfExists(file);

        Loader.load();

        assertNotNull(MobbilityForge.getConfig());
        String toml = Files.readString(file);
        for (String setting : List.of("debugLogging", "enableAllLogging", "mobBlacklist", "blacklistAsWhitelist"))
            assertTrue(toml.contains(setting + " ="), setting);
    }
}
