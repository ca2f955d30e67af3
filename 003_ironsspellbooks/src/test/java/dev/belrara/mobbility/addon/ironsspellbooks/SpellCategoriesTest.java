/*
 * Checks that a server start fills each empty spell category of the loaded config and writes it to
 * spellcategories.toml, and that a category already set in the file stays unchanged through a
 * later start.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.ironsspellbooks.config.SpellCategoriesConfig;
import host.Loader;
import host.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import org.junit.jupiter.api.Test;

class SpellCategoriesTest {
    @Test
    void serverStartFillsEmptyCategoriesAndLeavesFilledOnes() throws Exception {
        Path file = Path.of("config/mobbility/spellcategories.toml");
        Files.deleteIfExists(file);
        Loader.load();
        SpellCategoriesConfig config = IronsSpellbooksAddon.getSpellCategoriesConfig();

        new Server();

        assertTrue(config.attack.contains("irons_spellbooks:fireball"));
        assertTrue(config.movement.contains("irons_spellbooks:teleport"));
        assertTrue(config.support.contains("irons_spellbooks:heal"));
        assertTrue(config.summon.contains("irons_spellbooks:raise_dead"));
        assertTrue(config.defense.contains("irons_spellbooks:ice_block"));
        assertTrue(Files.readString(file).contains("\"irons_spellbooks:fireball\""));

        // Rewriting the file with only attack set and reloading it through ConfigApi gives the
        // next start a filled category to leave alone.
        Files.writeString(file, "attack = [\"irons_spellbooks:gust\"]\n");
        ConfigApi.registerAndLoadConfig(IronsSpellbooksAddon::getSpellCategoriesConfig);
        new Server();

        // List.copyOf makes the category collection a List so equals can compare it with the
        // expected List. The attack list stays exactly [irons_spellbooks:gust], and fireball is
        // not written back.
        assertEquals(List.of("irons_spellbooks:gust"), List.copyOf(config.attack));
        assertFalse(Files.readString(file).contains("\"irons_spellbooks:fireball\""));
    }
}
