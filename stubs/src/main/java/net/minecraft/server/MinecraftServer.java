// Stand-in for Minecraft's MinecraftServer: one level and the command dispatcher (host.Server runs it).
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    protected final Commands commands = new Commands();
    protected final ServerLevel overworld = new ServerLevel();

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }
}
