// Stand-in for Minecraft's client: the client view that receives server packets. The host gives it a view of the
// server's level; connectedPlayer is the server player whose connection carries this client's packets.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** level */
    public ClientLevel f_91073_;
    /** The player this client plays as, on the server (set by the host or a test). */
    public ServerPlayer connectedPlayer;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getInstance and level under the names Fabric mods use (the host sets both level fields). */
    public static Minecraft method_1551() { return INSTANCE; }
    public ClientLevel field_1687;
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();

    /** getSoundManager */
    public net.minecraft.client.sounds.SoundManager method_1483() { return soundManager; }

    /** execute: runs the task on the client thread (the host's client runs it at once). */
    public void execute(Runnable task) { task.run(); }

    /** tick: one client tick (the host ticks the client with the level). */
    public void m_91398_() { soundManager.tick(); }

    /** player: the client's own player (a LocalPlayer in the game; the client view shares the server's entities). */
    public net.minecraft.world.entity.player.Player f_91074_;

    /** Joins as the player: it is this client's player and its packets are sent as it. */
    public void connect(ServerPlayer player) {
        connectedPlayer = player;
        f_91074_ = player;
    }

    /** startAttack: the attack key was pressed. Forge's input event comes first (cancelling it stops the attack);
     * then the server has the player hit the entity under the crosshair, if one is within reach. */
    public void startAttack() {
        var event = new net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered(0, net.minecraft.world.InteractionHand.MAIN_HAND);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        net.minecraft.world.phys.Vec3 eye = f_91074_.m_146892_();
        net.minecraft.world.phys.Vec3 end = eye.m_82549_(f_91074_.m_20154_().m_82490_(f_91074_.getEntityReach()));
        // Blocks don't stop the ray here; in Minecraft a nearer block takes the hit.
        f_91073_.allEntities().stream().filter(entity -> entity != f_91074_)
            .flatMap(entity -> entity.m_20191_().m_82371_(eye, end).map(hit -> java.util.Map.entry(entity, hit.m_82557_(eye))).stream())
            .min(java.util.Map.Entry.comparingByValue())
            .ifPresent(target -> connectedPlayer.m_5706_(connectedPlayer.m_9236_().m_6815_(target.getKey().m_19879_())));
    }
}
