// Stand-in for Fabric API's PacketSender: where a packet handler's replies go (the stand-in's handlers send none).
package net.fabricmc.fabric.api.networking.v1;

/**
 * Has no methods here, so no reply can be sent; Fabric's declares sendPacket.
 */
public interface PacketSender {
}
