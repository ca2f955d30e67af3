// Stand-in for Fabric API's ServerPlayNetworking: a packet sent to a player is handled by the client view's receiver
// for its channel, in the same JVM (as Forge's SimpleChannel stand-in does).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(ServerPlayer player, ResourceLocation channel, FriendlyByteBuf buf) {
        // The player is ignored here; Fabric's sends to that player's client only.
        ClientPlayNetworking.receive(channel, buf);
    }
}
