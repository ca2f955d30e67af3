/*
 * Carries a request from server to client to start a spell casting sound on one mob, with the
 * sound id as a string plus volume and pitch floats. ModPackets sends the toBuf buffer to the
 * players tracking the mob, and registerClient binds START_CAST_SOUND to handleClient.
 * handleClient decodes the buffer first, then does its work on the client thread through
 * client.execute. The wire order is int, string, float, float, and fromBuf must read the fields
 * back in exactly that order.
 */
package dev.belrara.mobbility.addon.spellengine.network;

import dev.belrara.mobbility.addon.spellengine.client.sound.MobSpellCastingSoundManager;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * S2C packet to start a spell casting sound on a mob client-side.
 */
public class S2CStartMobCastSoundPacket {
    private final int mobId;
    private final String soundId;
    /**
     * volume and pitch cross the network unchanged and are handed straight to
     * MobSpellCastingSoundManager.startCastSound.
     */
    private final float volume;
    private final float pitch;

    public S2CStartMobCastSoundPacket(int mobId, String soundId, float volume, float pitch) {
        this.mobId = mobId;
        this.soundId = soundId;
        this.volume = volume;
        this.pitch = pitch;
    }

    public S2CStartMobCastSoundPacket(int mobId, class_2960 soundId, float volume, float pitch) {
        this(mobId, soundId.toString(), volume, pitch);
    }

    /**
     * Serialize this packet into a buffer.
     */
    public class_2540 toBuf() {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(mobId);
        buf.method_10814(soundId);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
        return buf;
    }

    /**
     * Deserialize this packet from a buffer.
     */
    public static S2CStartMobCastSoundPacket fromBuf(class_2540 buf) {
        return new S2CStartMobCastSoundPacket(
            buf.readInt(),
            buf.method_19772(),
            buf.readFloat(),
            buf.readFloat()
        );
    }

    /**
     * Client-side packet handler; the work is scheduled on the client main thread.
     */
    public static void handleClient(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        S2CStartMobCastSoundPacket packet = fromBuf(buf);

        client.execute(() -> {
            if (client.field_1687 == null) {
                return;
            }

            class_1297 entity = client.field_1687.method_8469(packet.mobId);
            // Unlike the stop packet handler, this path drops the sound without logging anything
            // when the id does not resolve to a class_1308.
            if (!(entity instanceof class_1308 mob)) {
                return;
            }

            class_2960 soundResourceId = new class_2960(packet.soundId);
            MobSpellCastingSoundManager.startCastSound(mob, soundResourceId, packet.volume, packet.pitch);
        });
    }
}
