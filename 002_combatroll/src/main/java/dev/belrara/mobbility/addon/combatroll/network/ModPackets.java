package dev.belrara.mobbility.addon.combatroll.network;

import dev.belrara.mobbility.util.MobbilityLogger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network packet registration for Mobbility's Combat Roll addon.
 * This is a SEPARATE SimpleChannel from Combat Roll's own networking.
 */
public class ModPackets {
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * Null until register() runs; every send method throws a NullPointerException if called
     * earlier.
     */
    private static SimpleChannel CHANNEL;

    private ModPackets() {}

    /**
     * Registers all network packets for the Combat Roll addon.
     */
    public static void register() {
        MobbilityLogger.info("Registering Combat Roll addon network packets");

        // The channel has its own id, mobbility_combat_roll:main, so its message ids never clash
        // with Combat Roll's own channel.
        CHANNEL = NetworkRegistry.ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("mobbility_combat_roll", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(s -> true)
            .serverAcceptedVersions(s -> true)
            .simpleChannel();

        // Message IDs come from registration order, so client and server must register the same
        // packets in the same order, and new packets should be appended at the end.
        int id = 0;

        // Roll animation packets (server to clients)
        CHANNEL.registerMessage(
            id++,
            S2CStartMobRollPacket.class,
            S2CStartMobRollPacket::encode,
            S2CStartMobRollPacket::decode,
            S2CStartMobRollPacket::handle
        );

        // Registration order sets the wire ids: start roll 0, stop roll 1, swing notification 2.
        CHANNEL.registerMessage(
            id++,
            S2CStopMobRollPacket.class,
            S2CStopMobRollPacket::encode,
            S2CStopMobRollPacket::decode,
            S2CStopMobRollPacket::handle
        );

        // Swing notification (client to server)
        CHANNEL.registerMessage(
            id++,
            C2SPlayerSwingNotificationPacket.class,
            C2SPlayerSwingNotificationPacket::encode,
            C2SPlayerSwingNotificationPacket::new,
            C2SPlayerSwingNotificationPacket::handle
        );

        // After three registrations id is 3, which is the total logged.
        MobbilityLogger.info("Combat Roll addon network packets registered successfully (total: {})", id);
    }

    /**
     * Send packet to server.
     */
    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Send packet to all players tracking an entity.
     * Catches the ClientChunkCache cast exception that occurs on integrated servers.
     */
    public static <MSG> void sendToPlayersTrackingEntity(Entity entity, MSG message) {
        // Only the cast failure is swallowed, and the message is dropped for that call; any other
        // exception still reaches the caller.
        try {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
        } catch (ClassCastException e) {
            // Known issue on integrated servers: the ClientChunkCache cast fails,
            // so we just log and continue.
            MobbilityLogger.debug("Caught ClientChunkCache cast exception in sendToPlayersTrackingEntity (integrated server)");
        }
    }
}
