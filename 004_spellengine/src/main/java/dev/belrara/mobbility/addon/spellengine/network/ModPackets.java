package dev.belrara.mobbility.addon.spellengine.network;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Registry for addon-specific network packets.
 *
 * Packets are sent through their respective wrapper classes (S2C* for server-to-client).
 */
public class ModPackets {

    // Channel identifiers
    public static final class_2960 START_ANIMATION = new class_2960(SpellEngineAddon.ADDON_ID, "start_animation");
    public static final class_2960 STOP_ANIMATION = new class_2960(SpellEngineAddon.ADDON_ID, "stop_animation");
    /**
     * Each channel id must match the one the client registers a receiver for, or the packet is
     * dropped on arrival.
     */
    public static final class_2960 START_CAST_SOUND = new class_2960(SpellEngineAddon.ADDON_ID, "start_cast_sound");
    public static final class_2960 SYNC_SPELL_CAST = new class_2960(SpellEngineAddon.ADDON_ID, "sync_spell_cast");

    private ModPackets() {
        // Utility class - prevent instantiation
    }

    /**
     * Register all client-side packet receivers for this addon.
     */
    public static void registerClient() {
        // Must run on the client only, since ClientPlayNetworking exists only in a client
        // environment.
        MobbilityLogger.info("Registering Spell Engine addon client network packets");

        // Receivers are bound to handleClient, which reads the buffer in the same field order that
        // the matching toBuf wrote it.
        ClientPlayNetworking.registerGlobalReceiver(START_ANIMATION, S2CStartMobAnimationPacket::handleClient);
        ClientPlayNetworking.registerGlobalReceiver(STOP_ANIMATION, S2CStopMobAnimationPacket::handleClient);
        ClientPlayNetworking.registerGlobalReceiver(START_CAST_SOUND, S2CStartMobCastSoundPacket::handleClient);
        ClientPlayNetworking.registerGlobalReceiver(SYNC_SPELL_CAST, S2CSyncMobSpellCastPacket::handleClient);

        MobbilityLogger.info("Spell Engine addon client network packets registered successfully");
    }

    /**
     * Send a packet from server to all players tracking the given entity.
     * Uses Fabric's PlayerLookup to find tracking players and sends the packet's buffer.
     *
     * @param entity The entity being tracked
     * @param packetId The channel identifier for this packet type
     * @param message The packet instance (must be a wrapper class with toBuf() method)
     */
    public static <MSG> void sendToPlayersTrackingEntity(class_1297 entity, class_2960 packetId, MSG message) {
        // Client worlds have no tracking players to send to, so a call from the client side does
        // nothing.
        if (entity.method_37908().method_8608()) {
            return; // Only send from server
        }

        // Only players currently tracking the entity receive the packet; if nobody tracks it,
        // nothing is sent.
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            // Each player gets a fresh buffer from toBuf, since a sent buffer is consumed. A
            // message of any other type is silently not sent.
            if (message instanceof S2CStartMobAnimationPacket startPacket) {
                ServerPlayNetworking.send(player, packetId, startPacket.toBuf());
            } else if (message instanceof S2CStopMobAnimationPacket stopPacket) {
                ServerPlayNetworking.send(player, packetId, stopPacket.toBuf());
            } else if (message instanceof S2CStartMobCastSoundPacket soundPacket) {
                ServerPlayNetworking.send(player, packetId, soundPacket.toBuf());
            } else if (message instanceof S2CSyncMobSpellCastPacket syncPacket) {
                ServerPlayNetworking.send(player, packetId, syncPacket.toBuf());
            }
        }
    }
}
