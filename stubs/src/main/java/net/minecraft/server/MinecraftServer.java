// Stand-in for Minecraft's MinecraftServer: one level, the command dispatcher and the server thread's task queue
// (host.Server runs it).
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer implements java.util.concurrent.Executor {
    protected final Commands commands = new Commands();
    protected final ServerLevel overworld = new ServerLevel(this);
    private final Thread serverThread = Thread.currentThread();
    protected final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** execute: at once on the server thread, else queued for the server's next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) task.run();
        else tasks.add(task);
    }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }
}
