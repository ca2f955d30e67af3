package dev.belrara.mobbility.addon.combatroll.network;

import dev.belrara.mobbility.addon.combatroll.animation.MobRollAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to clients to notify them that a mob has finished rolling.
 * This stops the client-side roll animation for the mob.
 */
public class S2CStopMobRollPacket {
    /**
     * Network entity ID, resolved on the client side.
     */
    private final int mobId;
    
    /**
     * Creates a new S2C packet for stopping a mob roll.
     *
     * @param mobId The ID of the mob that stopped rolling
     */
    public S2CStopMobRollPacket(int mobId) {
        this.mobId = mobId;
    }
    /**
     * Creates a new S2C packet for stopping a mob roll.
     *
     * @param mob The mob that has stopped rolling
     */
    public S2CStopMobRollPacket(Mob mob) {
        this(mob.m_19879_());
    }
    
    /**
     * Encodes the packet data into a buffer for network transmission.
     *
     * @param packet The packet to encode
     * @param buf    The buffer to write data to
     */
    public static void encode(S2CStopMobRollPacket packet, FriendlyByteBuf buf) {
        // Must stay in step with decode, which reads a single int.
        buf.writeInt(packet.mobId);
    }
    
    /**
     * Decodes the packet data from a buffer received over the network.
     *
     * @param buf The buffer to read data from
     * @return A new instance of S2CStopMobRollPacket with the decoded data
     */
    public static S2CStopMobRollPacket decode(FriendlyByteBuf buf) {
        return new S2CStopMobRollPacket(buf.readInt());
    }
    
    /**
     * Handles the packet by stopping the mob's roll animation on the client.
     *
     * @param packet          The packet received from the server
     * @param contextSupplier The network event context
     */
    @SuppressWarnings("deprecation")
    public static void handle(S2CStopMobRollPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the client thread because it reads the client level and drives animation state.
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null) {
                MobbilityLogger.warn("CLIENT: Received S2CStopMobRollPacket but level is null");
                return;
            }
            
            // Get the mob entity from the level
            Entity entity = minecraft.f_91073_.m_6815_(packet.mobId);
            // A stop for an entity no longer present is ignored apart from the warning.
            if (entity instanceof Mob mob) {
                MobbilityLogger.info("CLIENT: Received S2CStopMobRollPacket for mob {} (ID: {})",
                    mob.m_6095_().m_20676_().getString(), mob.m_19879_());
                // Stop the roll animation
                MobRollAnimationRegistry.stopRollAnimation(mob);
                MobbilityLogger.info("CLIENT: Stopped roll animation for mob {}",
                    mob.m_6095_().m_20676_().getString());
            } else {
                MobbilityLogger.warn("CLIENT: Received S2CStopMobRollPacket for entity ID {} but entity is not a Mob", 
                    packet.mobId);
            }
        });
        context.setPacketHandled(true);
    }
}
