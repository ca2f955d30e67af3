// Stand-in for Minecraft's FriendlyByteBuf: a growable buffer that packets are written to and read back from.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64);
    private int readerIndex;

    private ByteBuffer room(int bytes) {
        if (buffer.remaining() < bytes) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        return buffer;
    }

    private ByteBuffer read(int bytes) {
        if (readerIndex + bytes > buffer.position()) throw new IndexOutOfBoundsException("read past the written bytes");
        ByteBuffer view = buffer.duplicate().position(readerIndex).limit(readerIndex + bytes);
        readerIndex += bytes;
        return view;
    }

    public FriendlyByteBuf writeInt(int value) { room(4).putInt(value); return this; }
    public int readInt() { return read(4).getInt(); }
    public FriendlyByteBuf writeLong(long value) { room(8).putLong(value); return this; }
    public long readLong() { return read(8).getLong(); }
    public FriendlyByteBuf writeFloat(float value) { room(4).putFloat(value); return this; }
    public float readFloat() { return read(4).getFloat(); }
    public FriendlyByteBuf writeDouble(double value) { room(8).putDouble(value); return this; }
    public double readDouble() { return read(8).getDouble(); }
    public FriendlyByteBuf writeBoolean(boolean value) { room(1).put((byte) (value ? 1 : 0)); return this; }
    public boolean readBoolean() { return read(1).get() != 0; }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a fixed four-byte int with no length limit, while Minecraft
        // writes a VarInt and refuses over-long strings, so these bytes are not Minecraft's wire
        // format.
        writeInt(bytes.length);
        room(bytes.length).put(bytes);
        return this;
    }

    /** writeUtf / readUtf under the Spell Engine addon's (intermediary) names */
    public FriendlyByteBuf method_10814(String value) { return m_130070_(value); }
    public String method_19772() { return m_130277_(); }

    /** readUtf */
    public String m_130277_() {
        int length = readInt();
        byte[] bytes = new byte[length];
        read(length).get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
