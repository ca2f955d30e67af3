package dev.belrara.mobbility.addon.ironsspellbooks.network;

import dev.belrara.mobbility.util.MobbilityLogger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network packet registration for Mobbility's Iron's Spellbooks addon.
 * This is a SEPARATE SimpleChannel from Iron's Spellbooks.
 */
public class ModPackets {
    /**
     * Both accepted-version checks return true, so this value never blocks a connection and a
     * mismatch is not detected.
     */
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * Null until register() runs; every send method throws a NullPointerException if called
     * earlier.
     */
    private static SimpleChannel CHANNEL;

    private ModPackets() {}

    /**
     * Registers all network packets for the Iron's Spellbooks addon.
     */
    public static void register() {
        MobbilityLogger.info("Registering Iron's Spellbooks addon network packets");

        // Create SimpleChannel for addon (separate from Iron's Spellbooks)
        CHANNEL = NetworkRegistry.ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("mobbility_irons_spellbooks", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(s -> true)
            .serverAcceptedVersions(s -> true)
            .simpleChannel();

        // Message IDs come from registration order, so client and server must register the same
        // packets in the same order, and new packets should be appended at the end.
        int id = 0;

        // Animation packets
        CHANNEL.registerMessage(
            id++,
            S2CStartMobAnimationPacket.class,
            S2CStartMobAnimationPacket::encode,
            S2CStartMobAnimationPacket::decode,
            S2CStartMobAnimationPacket::handle
        );

        CHANNEL.registerMessage(
            id++,
            S2CStopMobAnimationPacket.class,
            S2CStopMobAnimationPacket::encode,
            S2CStopMobAnimationPacket::decode,
            S2CStopMobAnimationPacket::handle
        );

        // After the increments, id holds the count of registered messages, here 2.
        MobbilityLogger.info("Iron's Spellbooks addon network packets registered successfully (total: {})", id);
    }

    /**
     * Send packet to server.
     */
    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Send packet to specific player.
     */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Send packet to all players.
     */
    public static <MSG> void sendToAllPlayers(MSG message) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }

    /**
     * Send packet to all players tracking an entity.
     * Catches the ClientChunkCache cast exception that occurs on integrated servers.
     */
    public static <MSG> void sendToPlayersTrackingEntity(Entity entity, MSG message) {
        // Only ClassCastException is swallowed; any other failure from send still propagates to
        // the caller.
        try {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
        } catch (ClassCastException e) {
            // Known issue on integrated servers: the ClientChunkCache cast fails,
            // so we just log and continue.
            MobbilityLogger.debug("Caught ClientChunkCache cast exception in sendToPlayersTrackingEntity (integrated server)");
        }
    }

    /**
     * Send packet to all players tracking an entity AND the entity itself (if it's a player).
     * Catches the ClientChunkCache cast exception that occurs on integrated servers.
     */
    public static <MSG> void sendToPlayersTrackingEntityAndSelf(Entity entity, MSG message) {
        // First send to all tracking players (handles ClientChunkCache cast on integrated servers)
        sendToPlayersTrackingEntity(entity, message);

        // Then send to the entity itself if it's a player
        if (entity instanceof ServerPlayer serverPlayer) {
            // TRACKING_ENTITY sends to players tracking the entity, which does not include a
            // player entity itself, so it gets its own send.
            sendToPlayer(serverPlayer, message);
        }
    }
}
