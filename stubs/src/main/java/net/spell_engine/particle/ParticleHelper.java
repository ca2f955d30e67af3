// Stand-in for Spell Engine's ParticleHelper: sends a spell's particles to the players nearby (the stand-in's client
// shows no particles, so none are sent).
package net.spell_engine.particle;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.spell_engine.api.spell.ParticleBatch;

public class ParticleHelper {
    public static void sendBatches(Entity entity, ParticleBatch[] batches) {
    }

    public static void sendBatches(Entity entity, ParticleBatch[] batches, float scale, Collection<ServerPlayer> trackers) {
    }
}
