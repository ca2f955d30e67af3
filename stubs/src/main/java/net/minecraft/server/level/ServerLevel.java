// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level implements net.spell_engine.internals.WorldScheduler {
    private final net.minecraft.server.MinecraftServer server;

    /**
     * A level built this way has no server, so m_7654_ gives null, whereas in Minecraft every
     * ServerLevel is made with its server.
     */
    public ServerLevel() {
        this(null);
    }

    public ServerLevel(net.minecraft.server.MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    public net.minecraft.server.MinecraftServer m_7654_() { return server; }

    /** addFreshEntity; then Fabric API's ENTITY_LOAD fires for it. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** Spell Engine's WorldScheduler, which its mixin adds to server levels: tasks run after their ticks. */
    private final List<java.util.Map.Entry<Long, Runnable>> scheduled = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void schedule(int ticks, Runnable task) { scheduled.add(java.util.Map.entry(m_46467_() + ticks, task)); }

    @Override
    public void tick() {
        super.tick();
        for (var task : scheduled) {
            if (task.getKey() <= m_46467_() && scheduled.remove(task)) task.getValue().run();
        }
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) {
        return allEntities().stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return allEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}
