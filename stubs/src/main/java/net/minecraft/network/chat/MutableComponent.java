// Stand-in for Minecraft's mutable chat component.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    public MutableComponent(String text) { this.text = new StringBuilder(text); }

    /** append */
    public MutableComponent m_130946_(String more) {
        text.append(more);
        return this;
    }

    @Override public String getString() { return text.toString(); }
    /**
     * Minecraft's toString shows the component's structure, not its plain text.
     */
    @Override public String toString() { return getString(); }
}
