/*
 * Tells clients to stop a mob's spell animation. It carries only the mob's network id. handle
 * resolves the entity in the client level and calls MobSpellAnimationRegistry.stopSpellAnimation.
 * Unlike the start packet, it logs each outcome: an info line on success, and a warning when there
 * is no level or no matching Mob.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.network;

import dev.belrara.mobbility.addon.ironsspellbooks.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet for clearing mob spell casting animations when spell completes.
 *
 * Sent when mob stops casting a spell, allowing clients to stop the animation.
 */
public class S2CStopMobAnimationPacket {
    private final int mobId;

    public S2CStopMobAnimationPacket(int mobId) {
        this.mobId = mobId;
    }

    public S2CStopMobAnimationPacket(Mob mob) {
        this(mob.m_19879_());
    }

    /**
     * A single int; decode reads just one int back.
     */
    public static void encode(S2CStopMobAnimationPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mobId);
    }

    public static S2CStopMobAnimationPacket decode(FriendlyByteBuf buf) {
        return new S2CStopMobAnimationPacket(buf.readInt());
    }

    public static void handle(S2CStopMobAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Runs deferred on the game thread, so the entity lookup sees the client level.
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // With no level the stop request is lost, and the warning is the only trace of it.
            if (mc.f_91073_ == null) {
                MobbilityLogger.warn("CLIENT: Received S2CStopMobAnimationPacket but level is null");
                return;
            }

            // Get the mob entity from the client level
            Entity entity = mc.f_91073_.m_6815_(msg.mobId);
            if (entity instanceof Mob mob) {
                MobbilityLogger.info("CLIENT: Received S2CStopMobAnimationPacket for mob {} (ID: {}), stopping animation",
                        mob.m_6095_().m_20676_().getString(), mob.m_19879_());
                // Stop the animation on this client
                MobSpellAnimationRegistry.stopSpellAnimation(mob);
            } else {
                // Covers both an id that matches no loaded entity and a non-Mob entity; the simple
                // class name, or "null", tells the two apart.
                MobbilityLogger.warn("CLIENT: Received S2CStopMobAnimationPacket for entity ID {} but entity is not a Mob (entity: {})",
                        msg.mobId, entity != null ? entity.getClass().getSimpleName() : "null");
            }
        });
        // Set before the queued work completes, so failures inside it do not affect this flag.
        context.setPacketHandled(true);
    }
}
