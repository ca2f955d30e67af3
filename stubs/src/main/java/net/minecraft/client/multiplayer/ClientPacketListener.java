// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server (the host's is in-JVM).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
