package dev.belrara.mobbility.addon.spellengine.network;

import dev.belrara.mobbility.addon.spellengine.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.spell_engine.internals.casting.SpellCasterEntity;

/**
 * S2C packet to stop a spell animation on a mob client-side.
 */
public class S2CStopMobAnimationPacket {
    private final int mobId;

    public S2CStopMobAnimationPacket(int mobId) {
        this.mobId = mobId;
    }

    public S2CStopMobAnimationPacket(class_1308 mob) {
        // Uses the mob's network entity id, which the client resolves with its own world lookup.
        this(mob.method_5628());
    }

    /**
     * Serialize this packet into a buffer.
     */
    public class_2540 toBuf() {
        class_2540 buf = PacketByteBufs.create();
        // The packet carries only the entity id; stopping needs no other data.
        buf.writeInt(mobId);
        return buf;
    }

    /**
     * Deserialize this packet from a buffer.
     */
    public static S2CStopMobAnimationPacket fromBuf(class_2540 buf) {
        return new S2CStopMobAnimationPacket(buf.readInt());
    }

    /**
     * Client-side packet handler; the work is scheduled on the client main thread.
     *
     * Stops the animation and clears the mob's spell cast process.
     */
    public static void handleClient(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        // Read eagerly on the network thread; the task below runs later on the client main thread.
        S2CStopMobAnimationPacket packet = fromBuf(buf);

        client.execute(() -> {
            if (client.field_1687 == null) {
                // Unlike the start packets, a missing world or entity here is logged, since a lost
                // stop can leave an animation running.
                MobbilityLogger.warn("CLIENT: Received StopMobAnimationPacket but level is null");
                return;
            }

            class_1297 entity = client.field_1687.method_8469(packet.mobId);
            if (!(entity instanceof class_1308 mob)) {
                MobbilityLogger.warn("CLIENT: Received StopMobAnimationPacket for entity ID {} but entity is not a Mob", packet.mobId);
                return;
            }

            MobbilityLogger.debug("CLIENT: Received StopMobAnimationPacket for mob {} (ID: {}), stopping animation",
                mob.method_5864().method_5897().getString(), mob.method_5628());

            // Stop the animation
            MobSpellAnimationRegistry.stopSpellAnimation(mob);

            // Clear entity-side state if applicable
            if (mob instanceof SpellCasterEntity caster) {
                // Clearing the cast process together with the animation keeps the client from
                // showing a finished cast as still in progress.
                caster.setSpellCastProcess(null);
            }
        });
    }
}
