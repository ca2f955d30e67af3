/*
 * Carries a request from server to client to play a spell animation on one mob: a mob id, an
 * animation id kept as a string, and a channel tick count. ModPackets.sendToPlayersTrackingEntity
 * sends the toBuf output to each tracking player, and ModPackets.registerClient binds the
 * START_ANIMATION channel to handleClient. handleClient decodes with fromBuf, then does the entity
 * lookup and playback inside client.execute. toBuf and fromBuf must keep the same field order:
 * int, string, int.
 */
package dev.belrara.mobbility.addon.spellengine.network;

import dev.belrara.mobbility.addon.spellengine.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * S2C packet to start a spell animation on a mob client-side.
 */
public class S2CStartMobAnimationPacket {
    /**
     * Written as an int and looked up on the client via method_8469; the handler returns without
     * doing anything if the result is not a class_1308.
     */
    private final int mobId;
    private final String animationId;
    private final int channelTicks;

    public S2CStartMobAnimationPacket(int mobId, String animationId, int channelTicks) {
        this.mobId = mobId;
        this.animationId = animationId;
        this.channelTicks = channelTicks;
    }

    /**
     * Stores the id through toString so handleClient can rebuild it with new class_2960(String).
     */
    public S2CStartMobAnimationPacket(int mobId, class_2960 animationId, int channelTicks) {
        this(mobId, animationId.toString(), channelTicks);
    }

    /**
     * Serialize this packet into a buffer.
     */
    public class_2540 toBuf() {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(mobId);
        buf.method_10814(animationId);
        buf.writeInt(channelTicks);
        return buf;
    }

    /**
     * Deserialize this packet from a buffer.
     */
    public static S2CStartMobAnimationPacket fromBuf(class_2540 buf) {
        return new S2CStartMobAnimationPacket(
            buf.readInt(),
            buf.method_19772(),
            buf.readInt()
        );
    }

    /**
     * Client-side packet handler; the work is scheduled on the client main thread.
     */
    public static void handleClient(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        // The buffer is read here, before scheduling, so the lambda passed to client.execute
        // captures only the decoded packet and never touches buf.
        S2CStartMobAnimationPacket packet = fromBuf(buf);

        client.execute(() -> {
            // CLIENT SIDE: Execute animation on mob
            if (client.field_1687 == null) {
                return;
            }

            class_1297 entity = client.field_1687.method_8469(packet.mobId);
            if (!(entity instanceof class_1308 mob)) {
                return;
            }

            // Parse animation ID
            class_2960 animationResourceId = new class_2960(packet.animationId);

            // Start the animation
            boolean success = MobSpellAnimationRegistry.playSpellAnimation(mob, animationResourceId, packet.channelTicks);

            // A false result from playSpellAnimation is only logged; nothing is retried or
            // reported back to the server.
            if (!success) {
                MobbilityLogger.warn("CLIENT: Failed to start animation {} for mob {}",
                    animationResourceId, mob.method_5864().method_5897().getString());
            }
        });
    }
}
