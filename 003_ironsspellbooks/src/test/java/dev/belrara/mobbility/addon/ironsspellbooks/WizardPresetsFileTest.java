/*
 * Writes an irons_spellbooks.toml with one husk preset before Loader.load(), then checks that the
 * preset manager returns it for husks and returns an empty list for zombies, which the file does
 * not name.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import host.Loader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class WizardPresetsFileTest {
    @Test
    void presetsComeFromTheConfigFileAtStartup() throws Exception {
        Files.createDirectories(Path.of("config/mobbility"));
        // The spawnChance of 0.5 is written, but only the preset's name is checked below.
        Files.writeString(Path.of("config/mobbility/irons_spellbooks.toml"), """
                [wizardPresets]
                [[wizardPresets.mobPresets]]
                mobId = "minecraft:husk"
                spawnChance = 0.5
                [[wizardPresets.mobPresets.presets]]
                name = "sand_mage"
                mainhand = "irons_spellbooks:graybeard_staff"
                """);

        Loader.load();

        assertEquals(List.of(), PresetManagerProvider.getInstance().getPresetsForMob("minecraft:zombie"));
        assertEquals("sand_mage", PresetManagerProvider.getInstance().getPresetsForMob("minecraft:husk").get(0).getName());
    }
}
