// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String name;
    private final Entity entity;

    public CommandSourceStack(CommandSource output, Vec3 position, ServerLevel level, int permissionLevel,
                              String name, Entity entity) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.entity = entity;
    }

    /** The server console: operator level 4, at the world spawn. */
    public static CommandSourceStack console(ServerLevel level, CommandSource output) {
        return new CommandSourceStack(output, new Vec3(0, ServerLevelSpawn.Y, 0), level, 4, "Server", null);
    }

    /** A player's own commands, at its position, with the given permission level. */
    public static CommandSourceStack player(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player::m_213846_, player.m_20182_(), player.m_284548_(), permissionLevel,
            player.playerName(), player);
    }

    /** getLevel / getPosition / getEntity / getTextName */
    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public Entity m_81373_() { return entity; }
    public String m_81368_() { return name; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored and only this source is told, while Minecraft also tells other
        // operators when it is true.
        output.m_213846_(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        output.m_213846_(message);
    }

    private static final class ServerLevelSpawn {
        static final double Y = net.minecraft.world.level.Level.GROUND_Y;
    }
}
