package dev.belrara.mobbility.addon.combatroll;

import dev.belrara.mobbility.addon.combatroll.api.RollingMob;
import dev.belrara.mobbility.addon.combatroll.roll.MobRollManager;
import host.Loader;
import host.Server;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** The tests' host: the mods loaded with the given combat roll settings, a server, and players and mobs in its level. */
final class RollHost {
    private RollHost() {}

    /**
     * The file is written before Loader.load so the settings are read at load. Each call
     * overwrites it, dropping earlier settings.
     */
    static Server start(String combatRollSettings) throws IOException {
        Path file = Path.of("config/mobbility/combat_roll.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[combatRoll]\n" + combatRollSettings + "\n");
        Loader.load();
        return new Server();
    }

    /** A player at (0, 64, 0) facing the yaw (0 faces +z), connected as the client's player. */
    static ServerPlayer player(Server server, float yaw) {
        // Connecting this player to the client makes Minecraft's startAttack swing come from it.
        ServerPlayer player = new ServerPlayer(server.m_129783_(), "Steve");
        player.m_7678_(0, 64, 0, yaw, 0);
        server.m_129783_().m_7967_(player);
        Minecraft.m_91087_().connect(player);
        return player;
    }

    /**
     * Mobs stand at y 64 facing yaw 0, the same height as the player.
     */
    static <T extends Mob> T spawn(Server server, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(server.m_129783_());
        mob.m_7678_(x, 64, z, 0, 0);
        server.m_129783_().m_7967_(mob);
        return mob;
    }

    /**
     * Throws ClassCastException for a mob that does not implement RollingMob.
     */
    static MobRollManager rolls(Mob mob) {
        return ((RollingMob) mob).mobbility$getRollManager();
    }
}
