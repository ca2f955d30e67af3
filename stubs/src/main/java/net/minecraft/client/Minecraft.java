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
}
