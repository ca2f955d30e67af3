// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers by channel; the host's client view hands
// each packet from the server to the receiver of its channel (packets without one are dropped, as on a real client).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final ClientPacketListener CONNECTION = new ClientPacketListener();
    private static final PacketSender SENDER = new PacketSender() {};
    /** The channels of the packets that arrived at the client view, in order (the host's record). */
    public static final List<ResourceLocation> received = new CopyOnWriteArrayList<>();

    private ClientPlayNetworking() {}

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<ResourceLocation> getGlobalReceivers() { return Set.copyOf(RECEIVERS.keySet()); }

    /** The host's part: a packet arrives at the client view. */
    public static void receive(ResourceLocation channel, FriendlyByteBuf buf) {
        received.add(channel);
        PlayChannelHandler handler = RECEIVERS.get(channel);
        // Handlers run on the caller's thread here; Fabric calls them on the network thread, not
        // the client thread.
        if (handler != null) handler.receive(Minecraft.m_91087_(), CONNECTION, buf, SENDER);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, PacketSender responseSender);
    }
}
