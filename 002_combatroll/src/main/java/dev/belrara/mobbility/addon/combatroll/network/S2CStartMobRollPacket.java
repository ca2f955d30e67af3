package dev.belrara.mobbility.addon.combatroll.network;

import dev.belrara.mobbility.addon.combatroll.animation.MobRollAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to clients to notify them that a mob has started rolling.
 * This triggers the client-side animation for the mob.
 */
public class S2CStartMobRollPacket {
    private final int mobId;
    private final Vec3 direction;
    
    /**
     * Creates a new S2C packet for starting a mob roll.
     *
     * @param mobId The ID of the mob that is rolling
     * @param direction The direction of the roll
     */
    public S2CStartMobRollPacket(int mobId, Vec3 direction) {
        // The ID is the entity's network ID, which the client resolves against its own level.
        this.mobId = mobId;
        this.direction = direction;
    }
    /**
     * Creates a new S2C packet for starting a mob roll.
     *
     * @param mob The mob that is rolling
     * @param direction The direction of the roll
     */
    public S2CStartMobRollPacket(Mob mob, Vec3 direction) {
        // Convenience form that takes the ID from the mob.
        this(mob.m_19879_(), direction);
    }
    
    /**
     * Encodes the packet data into a buffer for network transmission.
     *
     * @param packet The packet to encode
     * @param buf    The buffer to write data to
     */
    public static void encode(S2CStartMobRollPacket packet, FriendlyByteBuf buf) {
        // Field order here must match decode: int ID, then x, y and z as doubles.
        buf.writeInt(packet.mobId);
        buf.writeDouble(packet.direction.f_82479_);
        buf.writeDouble(packet.direction.f_82480_);
        buf.writeDouble(packet.direction.f_82481_);
    }
    
    /**
     * Decodes the packet data from a buffer received over the network.
     *
     * @param buf The buffer to read data from
     * @return A new instance of S2CStartMobRollPacket with the decoded data
     */
    public static S2CStartMobRollPacket decode(FriendlyByteBuf buf) {
        // Reads in the same order encode writes; any mismatch shifts every later field.
        int mobId = buf.readInt();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        return new S2CStartMobRollPacket(mobId, new Vec3(x, y, z));
    }
    
    /**
     * Handles the packet by starting the mob's roll animation on the client.
     *
     * @param packet          The packet received from the server
     * @param contextSupplier The network event context
     */
    @SuppressWarnings("deprecation")
    public static void handle(S2CStartMobRollPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The handler touches client-only classes, so it must be queued and run on the client
            // thread only.
            Minecraft minecraft = Minecraft.m_91087_();
            // No level can exist during login or after disconnect, so the packet is dropped.
            if (minecraft.f_91073_ == null) {
                MobbilityLogger.warn("CLIENT: Received S2CStartMobRollPacket but level is null");
                return;
            }
            
            // Get the mob entity from the level
            Entity entity = minecraft.f_91073_.m_6815_(packet.mobId);
            // An ID for an entity that has despawned or is not tracked locally gives a non-Mob or
            // null, which is only logged.
            if (entity instanceof Mob mob) {
                MobbilityLogger.info("CLIENT: Received S2CStartMobRollPacket for mob {} (ID: {}) with direction {}",
                    mob.m_6095_().m_20676_().getString(), mob.m_19879_(), packet.direction);
                // Start the roll animation
                MobRollAnimationRegistry.playRollAnimation(mob, packet.direction);
                MobbilityLogger.info("CLIENT: Started roll animation for mob {}",
                    mob.m_6095_().m_20676_().getString());
            } else {
                MobbilityLogger.warn("CLIENT: Received S2CStartMobRollPacket for entity ID {} but entity is not a Mob", 
                    packet.mobId);
            }
        });
        // Marked handled before the queued work runs.
        context.setPacketHandled(true);
    }
}
