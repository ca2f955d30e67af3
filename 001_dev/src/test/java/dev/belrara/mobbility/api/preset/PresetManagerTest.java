/*
 * Exercises the shared preset manager after a host load. It covers spawn-chance clamping, clearing
 * presets by the source that registered them, one-time random application and its custom-gear
 * skip, boss transformation, parsing of accessory entries and the weighted pick. Every test
 * registers into the single manager fetched in the load method, so each test uses its own mob type
 * to keep results apart.
 */
package dev.belrara.mobbility.api.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.api.integration.BossTransformationRegistry;
import dev.belrara.mobbility.api.integration.IBossTransformation;
import host.Loader;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PresetManagerTest {
    private static PresetManagerImpl presets;
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void load() {
        Loader.load();
        presets = PresetManagerProvider.getInstance();
    }

    /**
     * Builds a non-boss preset that sets only a helmet, tagged with the given source so that
     * clearPresetsForSource can match it.
     */
    private static EquipmentPresetEntry preset(String name, int weight, String source) {
        EquipmentPresetEntry preset = new EquipmentPresetEntry(name, weight, "minecraft:iron_helmet", "", "", "", "", "",
                "", false, "rare", new AccessoryPresetEntry());
        preset.setSourceAddonId(source);
        return preset;
    }

    @Test
    void spawnChanceIsClampedAndPresetsAreClearedBySource() {
        // Out-of-range chances are clamped rather than rejected: 3.0 is stored as 1.0 and -1.0 as
        // 0.0.
        presets.setSpawnChance("minecraft:husk", 3.0f);
        assertEquals(1.0f, presets.getSpawnChance("minecraft:husk"));
        presets.setSpawnChance("minecraft:husk", -1.0f);
        assertEquals(0.0f, presets.getSpawnChance("minecraft:husk"));

        presets.registerPreset("minecraft:husk", preset("a", 1, "addon_a"));
        presets.registerPreset("minecraft:husk", preset("b", 1, "addon_b"));
        // Clearing addon_a removes only its preset and leaves b. Clearing addon_b removes the last
        // husk preset, which also drops the husk entry from the statistics map.
        presets.clearPresetsForSource("addon_a");
        assertEquals(List.of("b"), presets.getPresetsForMob("minecraft:husk").stream().map(EquipmentPresetEntry::getName).toList());
        presets.clearPresetsForSource("addon_b");
        assertTrue(presets.getPresetStatistics().keySet().stream().noneMatch("minecraft:husk"::equals));
    }

    @Test
    void randomPresetIsTriedOncePerMobAndSkipsCustomGear() {
        presets.registerPreset("minecraft:zombie", preset("helmeted", 5, "test"));
        presets.setSpawnChance("minecraft:zombie", 1.0f);

        Zombie armed = EntityType.f_20501_.m_20615_(level);
        armed.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // With chance 1.0 the preset applies despite the iron sword in the main hand, and the mob
        // ends up with a helmet on its head.
        assertTrue(presets.tryApplyRandomPreset(armed), "a vanilla default weapon is not custom gear");
        assertFalse(armed.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertFalse(presets.tryApplyRandomPreset(armed), "the preset flag stops a second try");

        Zombie custom = EntityType.f_20501_.m_20615_(level);
        // A diamond sword counts as custom gear, so the mob is left as it is and its head stays
        // empty.
        custom.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        assertFalse(presets.tryApplyRandomPreset(custom));
        assertTrue(custom.m_6844_(EquipmentSlot.HEAD).m_41619_());

        // With chance 0 no preset is applied, even to a fresh mob that has never been tried.
        presets.setSpawnChance("minecraft:zombie", 0.0f);
        assertFalse(presets.tryApplyRandomPreset(EntityType.f_20501_.m_20615_(level)));
    }

    @Test
    void onlyPresetsMarkedAsBossesTransformSurfaceMobs() {
        List<String> transformed = new java.util.ArrayList<>();
        // Adding the mod id to the mod list makes the transformation registered under that id
        // usable. The stub records the name of each preset it is asked to transform.
        net.minecraftforge.fml.ModList.get().add("apotheosis");
        BossTransformationRegistry.register("apotheosis", new IBossTransformation() {
            public boolean isAvailable() { return true; }
            public boolean transformToBoss(Mob mob, String rarity, String name) { return transformed.add(name); }
        });
        presets.registerPreset("minecraft:drowned", preset("plain", 1, "test"));
        // Unlike the helper, this preset passes true for the boss flag and sets no source.
        presets.registerPreset("minecraft:drowned", new EquipmentPresetEntry("boss", 1, "minecraft:iron_helmet", "", "", "", "", "",
                "", true, "rare", new AccessoryPresetEntry()));

        for (String name : List.of("plain", "boss")) {
            Zombie surface = EntityType.f_20501_.m_20615_(level);
            // Each zombie is placed at ground height, and both presets are applied by name under
            // the drowned type even though the mob is a zombie.
            surface.m_6034_(0, Level.GROUND_Y, 0);
            assertTrue(presets.applyPresetByName(surface, "minecraft:drowned", name));
        }
        // Only the preset marked as a boss reached the transformation. The plain one was applied
        // without it.
        assertEquals(List.of("boss"), transformed);
    }

    @Test
    void accessoryEntriesWithoutIndexTakeTheNextFreeSlot() {
        // Entries take the form slot:index:item or slot:item. The shield claims ring index 0, so
        // the bow, which has no index, takes ring index 1. The body entry's leading space is
        // dropped, and the arrow gets body index 0.
        var parsed = new AccessoryPresetEntry("ring:0:minecraft:shield", "ring:minecraft:bow", " body:minecraft:arrow").parseAccessoryItems();
        assertEquals("[ring[0]=minecraft:shield, ring[1]=minecraft:bow]", parsed.get("ring").toString());
        assertEquals("[body[0]=minecraft:arrow]", parsed.get("body").toString());
    }

    @Test
    void weightedPickFollowsTheWeights() {
        presets.registerPreset("minecraft:stray", preset("never", 1, "test"));
        EquipmentPresetEntry heavy = preset("mostly", 1000, "test");
        presets.registerPreset("minecraft:stray", heavy);

        int heavyPicks = 0;
        // With weights 1 and 1000, the heavy preset should win about 1000 of every 1001 picks, or
        // about 199.8 of 200. Requiring more than 190 therefore fails only on a very unlikely run.
        for (int i = 0; i < 200; i++)
            if (presets.selectWeightedRandom(presets.getPresetsForMob("minecraft:stray"), level.m_213780_()) == heavy) heavyPicks++;

        assertTrue(heavyPicks > 190, "picked " + heavyPicks);
    }
}
