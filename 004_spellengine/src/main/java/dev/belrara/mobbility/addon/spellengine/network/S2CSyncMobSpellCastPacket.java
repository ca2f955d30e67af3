/*
 * Mirrors a mob's SpellCast.Process from server to client, so that client code reading it through
 * SpellCasterEntity sees the same cast. The server-side constructor gathers its fields from a mob
 * and a Spell. toBuf writes int, string, int, int, long, and fromBuf reads them back in that order
 * through the five-argument constructor. On the client, handleClient decodes on the receiving
 * thread, then on the main thread resolves the mob and the spell and gives the mob a freshly built
 * process. The stop packet handler is the counterpart that clears it with
 * setSpellCastProcess(null).
 */
package dev.belrara.mobbility.addon.spellengine.network;

import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

/**
 * S2C packet to sync SpellCast.Process for a mob client-side.
 *
 * The packet syncs: mob ID, spell ID, duration, channel_ticks, and start time. The SpellCast.Process is
 * reconstructed client-side on the main thread and set on the mob.
 */
public class S2CSyncMobSpellCastPacket {
    private final int mobId;
    private final String spellId;
    private final int duration;
    private final int channelTicks;
    /**
     * Written with writeLong and read with readLong, so the full 64-bit value the server passed
     * survives the round trip.
     */
    private final long startTime;

    public S2CSyncMobSpellCastPacket(int mobId, String spellId, int duration, int channelTicks, long startTime) {
        this.mobId = mobId;
        this.spellId = spellId;
        this.duration = duration;
        this.channelTicks = channelTicks;
        this.startTime = startTime;
    }

    /**
     * Server-side constructor; spellId is turned into a string with toString and parsed back with
     * new class_2960 on the client.
     */
    public S2CSyncMobSpellCastPacket(class_1308 mob, class_2960 spellId, Spell spell, int duration, long startTime) {
        this.mobId = mob.method_5628();
        this.spellId = spellId.toString();
        this.duration = duration;
        // Falls back to 0 when spell.cast is null, so a spell without cast data still serializes;
        // for example, a cast with channel_ticks 20 sends 20, and a spell with no cast sends 0.
        this.channelTicks = spell.cast != null ? spell.cast.channel_ticks : 0;
        this.startTime = startTime;
    }

    /**
     * Serialize this packet into a buffer.
     */
    public class_2540 toBuf() {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(mobId);
        buf.method_10814(spellId);
        buf.writeInt(duration);
        buf.writeInt(channelTicks);
        buf.writeLong(startTime);
        return buf;
    }

    /**
     * Deserialize this packet from a buffer.
     */
    public static S2CSyncMobSpellCastPacket fromBuf(class_2540 buf) {
        return new S2CSyncMobSpellCastPacket(
            buf.readInt(),
            buf.method_19772(),
            buf.readInt(),
            buf.readInt(),
            buf.readLong()
        );
    }

    /**
     * Client-side packet handler; the work is scheduled on the client main thread.
     */
    public static void handleClient(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        // The buffer is read before client.execute, so the scheduled lambda uses only the decoded
        // packet.
        S2CSyncMobSpellCastPacket packet = fromBuf(buf);

        client.execute(() -> {
            if (client.field_1687 == null) {
                return;
            }

            class_1297 entity = client.field_1687.method_8469(packet.mobId);
            if (!(entity instanceof class_1308 mob)) {
                return;
            }

            // Reconstruct the SpellCast.Process client-side
            if (mob instanceof SpellCasterEntity caster) {
                class_2960 spellResourceId = new class_2960(packet.spellId);
                Spell spell = SpellRegistry.getSpell(spellResourceId);

                // The spell is resolved from the client's own SpellRegistry; if it is missing
                // there, a warning is logged and the mob's current process is left unchanged.
                if (spell == null) {
                    MobbilityLogger.warn("CLIENT: Spell {} not found in registry", packet.spellId);
                    return;
                }

                // Get the mob's main hand item if available
                class_1792 item = class_1802.field_8162;
                if (!mob.method_6047().method_7960()) {
                    item = mob.method_6047().method_7909();
                }

                // Reconstruct the SpellCast.Process with the same start time
                SpellCast.Process process = new SpellCast.Process(
                    spellResourceId,
                    spell,
                    item,
                    1.0f,
                    packet.duration,
                    packet.startTime
                );

                // Replaces whatever process the caster held; a mob that is not a SpellCasterEntity
                // is skipped entirely, with no log.
                caster.setSpellCastProcess(process);
                MobbilityLogger.debug("CLIENT: Synced spell cast process for mob {} - spell: {}, duration: {}, channel_ticks: {}",
                    mob.method_5864().method_5897().getString(),
                    packet.spellId,
                    packet.duration,
                    packet.channelTicks);
            }
        });
    }
}
