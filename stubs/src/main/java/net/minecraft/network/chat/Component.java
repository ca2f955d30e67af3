// Stand-in for Minecraft's chat component: plain text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** translatable: the stand-in has no language files, so the key is the text. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }
}
