/*
 * Checks that the core reads its TOML file from the config directory at startup. The test writes
 * the file, loads the mod through the host loader, and then checks the log line and the blacklist.
 * It then rewrites the file and constructs the Forge entry point again, so the same list is read
 * as a whitelist and the zombie and skeleton results swap.
 */
package dev.belrara.mobbility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.util.EntityBlacklistCache;
import host.Loader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    private static final Path FILE = Path.of("config/mobbility/mobbility.toml");

    @Test
    void settingsFromTheFileTurnOnLoggingAndTheBlacklist() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "enableAllLogging = true\nmobBlacklist = [\"minecraft:zombie\"]\n");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is replaced with a buffer so the log output of the load can be searched.
        // The finally block puts the original stream back even if loading throws.
        System.setErr(new PrintStream(log, true));
        try {
            Loader.load();
        } finally {
            System.setErr(err);
        }

        assertTrue(log.toString().contains("Mobbility initialized successfully"), log.toString());
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20501_));
        assertFalse(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_));

        Files.writeString(FILE, "mobBlacklist = [\"minecraft:zombie\"]\nblacklistAsWhitelist = true\n");
        new MobbilityForge();
        assertFalse(EntityBlacklistCache.isBlacklisted(EntityType.f_20501_));
        assertTrue(EntityBlacklistCache.isBlacklisted(EntityType.f_20524_));
    }
}
