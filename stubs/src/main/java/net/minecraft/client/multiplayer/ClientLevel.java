// Stand-in for Minecraft's ClientLevel: the client's view of the server's level (in the host, the same entities).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(true, serverLevel.viewEntities());
    }
}
