/*
 * Runs the debug polygon command on a host server. Spawn with 4 and 2 yields two zombies, two
 * skeletons and two iron golems, each carrying the three checked effects, and despawn removes them
 * all. A preset whose item id cannot be resolved spawns none of its mobs, while the golem still
 * appears.
 */
package dev.belrara.mobbility.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.api.preset.AccessoryPresetEntry;
import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import host.Loader;
import host.Server;
import java.util.List;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class PolygonCommandTest {
    @Test
    void spawnsPresetMobsAndGolemsOnTheServerThreadThenRemovesThem() {
        Loader.load();
        Server server = new Server();
        PresetManagerProvider.getInstance().registerPreset("minecraft:zombie", preset("brute", "minecraft:iron_axe"));
        PresetManagerProvider.getInstance().registerPreset("minecraft:skeleton", preset("archer", "minecraft:bow"));

        // The last reply counts all six mobs, and the search box around the origin finds exactly
        // those six.
        server.command("mobbility debug polygon spawn 4 2");

        assertEquals("Polygon spawn complete: 6 mobs spawned", server.output.get(server.output.size() - 1));
        List<Mob> mobs = server.m_129783_().m_45976_(Mob.class, new AABB(-8, 0, -8, 8, 128, 8));
        assertEquals(6, mobs.size());
        assertEquals(2, mobs.stream().filter(Zombie.class::isInstance).count());
        assertEquals(2, mobs.stream().filter(Skeleton.class::isInstance).count());
        assertEquals(2, mobs.stream().filter(IronGolem.class::isInstance).count());
        assertTrue(mobs.stream().allMatch(mob -> mob.m_21023_(MobEffects.f_19616_) && mob.m_21023_(MobEffects.f_19617_)
                && mob.m_21023_(MobEffects.f_19606_)));

        server.command("mobbility debug polygon despawn");
        // One server tick is run before the despawn reply and the empty world are checked, because
        // the test expects the removal to happen on the server's tick.
        server.tick(1);

        assertEquals("Removed 6 polygon-spawned mobs", server.output.get(server.output.size() - 1));
        assertTrue(server.m_129783_().allEntities().isEmpty());

        // After clearing, the only preset left is a zombie whose main-hand id does not exist.
        // Spawn with 2 and 1 then counts only the single golem, and it is the only entity in the
        // world.
        PresetManagerProvider.getInstance().clearPresets();
        PresetManagerProvider.getInstance().registerPreset("minecraft:zombie", preset("broken", "minecraft:no_such_axe"));
        server.command("mobbility debug polygon spawn 2 1");
        assertEquals("Polygon spawn complete: 1 mobs spawned", server.output.get(server.output.size() - 1));
        assertEquals(List.of(IronGolem.class), server.m_129783_().allEntities().stream().map(Object::getClass).toList());
    }

    /**
     * A weight-10, non-boss preset that fills only the main hand. The empty strings leave the
     * other slots and the effects unset.
     */
    private static EquipmentPresetEntry preset(String name, String mainhand) {
        return new EquipmentPresetEntry(name, 10, "", "", "", "", mainhand, "", "", false, "rare", new AccessoryPresetEntry());
    }
}
