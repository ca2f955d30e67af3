// Stand-in for Minecraft's MinecraftServer: one level, the command dispatcher and its executor (host.Server runs it).
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer implements java.util.concurrent.Executor {
    protected final Commands commands = new Commands();
    protected final ServerLevel overworld = new ServerLevel(this);

    /** execute: the host runs commands and ticks on the server thread, where the game runs a task at once. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }
}
