/*
 * Runs the mobbility spawn command with the pumpkin_mage preset and checks the whole path: the
 * command's reply, the zombie found at the given spot, the staff in its main hand, the seven
 * spells read from that staff, and the wizard goals they lead to. Both addon config files are
 * deleted first, so the preset and spell categories come from the addon's defaults.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belrara.mobbility.addon.ironsspellbooks.goal.MobWizardAttackGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.SacrificeGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.WizardSummonGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.spell.MobSpellCastingManager;
import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.entity.mobs.goals.GustDefenseGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class WizardPresetSpawnTest {
    @Test
    void spawnCommandAppliesADefaultWizardPresetThatGivesTheMobItsSpells() throws Exception {
        Files.deleteIfExists(Path.of("config/mobbility/irons_spellbooks.toml"));
        Files.deleteIfExists(Path.of("config/mobbility/spellcategories.toml"));
        Loader.load();
        Server server = new Server();

        server.command("mobbility spawn minecraft:zombie pumpkin_mage 3 64 4");

        // The reply is read from the last line the server printed, so it has to be the spawn
        // command's.
        assertEquals("Spawned Zombie with preset 'pumpkin_mage' at (3.0, 64.0, 4.0)", server.output.get(server.output.size() - 1));
        // The box reaches one block to each side of (3, 64, 4) and two above it, and the first
        // zombie found in it is taken as the spawned one.
        Zombie zombie = server.m_129783_().m_45976_(Zombie.class, new AABB(2, 63, 3, 4, 66, 5)).get(0);
        assertEquals("irons_spellbooks:graybeard_staff", BuiltInRegistries.f_257033_.m_7981_(zombie.m_6844_(EquipmentSlot.MAINHAND).m_41720_()).toString());
        assertEquals(7, MobSpellCastingManager.getSpellsFromHeldItem(zombie).size());
        // With no spell categories file on disk, a summon goal is expected among the wizard goals,
        // next to attack, recovery, gust defense and sacrifice.
        assertEquals(Set.of(MobWizardAttackGoal.class, WizardSummonGoal.class, WizardRecoverGoal.class,
                GustDefenseGoal.class, SacrificeGoal.class), WizardAiTest.goals(zombie.f_21345_));
    }
}
