// Stand-in for Minecraft's ServerPlayer: a player on the server, with the chat messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message.getString()); }
}
