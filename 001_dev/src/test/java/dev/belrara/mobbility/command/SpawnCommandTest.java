/*
 * Drives the spawn subcommand on one host server shared by all tests. A full preset is spawned at
 * given coordinates and read back slot by slot, and failing presets reply without leaving a mob
 * behind. The command is hidden below permission level 2, and tab completion lists mob types and
 * then the chosen type's presets.
 */
package dev.belrara.mobbility.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import dev.belrara.mobbility.api.preset.AccessoryPresetEntry;
import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import host.Loader;
import host.Server;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotType;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnCommandTest {
    private static Server server;

    @BeforeAll
    static void start() {
        Loader.load();
        server = new Server();
        // The knight fills every armor slot and both hands, and lists two effects as
        // id:duration:amplifier. It also adds a ring accessory with no index, which the accessory
        // check further down reads back at position 0.
        PresetManagerProvider.getInstance().registerPreset("minecraft:zombie", new EquipmentPresetEntry("knight", 10,
                "minecraft:iron_helmet", "minecraft:iron_chestplate", "minecraft:iron_leggings", "minecraft:iron_boots",
                "minecraft:iron_sword", "minecraft:shield", "minecraft:strength:infinite:1, minecraft:speed:200:0",
                false, "rare", new AccessoryPresetEntry("ring:minecraft:totem_of_undying")));
        // The wanderer's only item lives in a namespace that no loaded mod provides, so applying
        // this preset has to fail.
        PresetManagerProvider.getInstance().registerPreset("minecraft:zombie", new EquipmentPresetEntry("wanderer", 10,
                "", "", "", "", "unloadedmod:wand", "", "", false, "rare", new AccessoryPresetEntry()));
    }

    private static String lastOutput() {
        return server.output.get(server.output.size() - 1);
    }

    private static List<Zombie> zombies() {
        // The box reaches 10000 blocks out from the origin on every axis, so it covers every
        // zombie these tests spawn, including the one at 10, 70, -5.
        return server.m_129783_().m_45976_(Zombie.class, new net.minecraft.world.phys.AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4));
    }

    @Test
    void spawnCreatesTheMobWithThePresetAndAnswers() {
        server.command("mobbility spawn minecraft:zombie knight 10 70 -5");

        // The reply prints the coordinates as doubles, so the integers typed in the command appear
        // as 10.0, 70.0 and -5.0.
        assertEquals("Spawned Zombie with preset 'knight' at (10.0, 70.0, -5.0)", lastOutput());
        Zombie zombie = zombies().get(0);
        assertEquals(10.0, zombie.m_20185_());
        assertEquals("minecraft:iron_chestplate", item(zombie, EquipmentSlot.CHEST));
        assertEquals("minecraft:shield", item(zombie, EquipmentSlot.OFFHAND));
        // The main-hand drop chance is 0, so the preset sword is never dropped by the zombie.
        assertEquals(0.0f, zombie.dropChance(EquipmentSlot.MAINHAND));
        // The effect listed as infinite:1 gets duration Integer.MAX_VALUE and amplifier 1. The one
        // listed as 200:0 gets a duration of 200.
        assertEquals(Integer.MAX_VALUE, zombie.m_21124_(MobEffects.f_19600_).m_19557_());
        assertEquals(1, zombie.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(200, zombie.m_21124_(MobEffects.f_19596_).m_19557_());
        // The ring entry had no index, so the totem sits at position 0 of the zombie's ring
        // container, read here through the Accessories capability.
        assertEquals("minecraft:totem_of_undying", BuiltInRegistries.f_257033_.m_7981_(AccessoriesCapability.get(zombie)
                .getContainer(new SlotType("ring", 1)).getAccessories().m_8020_(0).m_41720_()).toString());
    }

    private static String item(Zombie zombie, EquipmentSlot slot) {
        return BuiltInRegistries.f_257033_.m_7981_(zombie.m_6844_(slot).m_41720_()).toString();
    }

    @Test
    void failuresAnswerAndSpawnNothing() {
        int before = zombies().size();

        // An unknown preset name and a preset whose item cannot be resolved both give the same
        // failure reply. In both cases the zombie count stays where it was.
        server.command("mobbility spawn minecraft:zombie nosuchpreset");
        assertEquals("Failed to apply preset: nosuchpreset", lastOutput());
        server.command("mobbility spawn minecraft:zombie wanderer");
        assertEquals("Failed to apply preset: wanderer", lastOutput());

        assertEquals(before, zombies().size());
    }

    @Test
    void spawnNeedsPermissionLevelTwo() {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), "Steve");
        int before = zombies().size();

        // The command runs as the player at permission level 1, one below what spawn needs. The
        // dispatcher answers as if the command were unknown and spawns nothing.
        server.m_129892_().m_230957_(CommandSourceStack.player(player, 1), "mobbility spawn minecraft:zombie knight");

        assertTrue(player.messages.get(0).startsWith("Unknown command"), player.messages.toString());
        assertEquals(before, zombies().size());
    }

    @Test
    void suggestsMobTypesAndTheirPresets() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().m_82094_();
        CommandSourceStack console = CommandSourceStack.console(server.m_129783_(), message -> { });

        // Suggestions are taken after a trailing space. The first parse offers mob type ids
        // without the player type, and the second offers the zombie's presets, knight then
        // wanderer.
        List<String> types = dispatcher.getCompletionSuggestions(dispatcher.parse("mobbility spawn ", console)).get()
                .getList().stream().map(Suggestion::getText).toList();
        List<String> presets = dispatcher.getCompletionSuggestions(dispatcher.parse("mobbility spawn minecraft:zombie ", console)).get()
                .getList().stream().map(Suggestion::getText).toList();

        assertTrue(types.containsAll(List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:iron_golem")), types.toString());
        assertTrue(!types.contains("minecraft:player"), types.toString());
        assertEquals(List.of("knight", "wanderer"), presets);
    }
}
