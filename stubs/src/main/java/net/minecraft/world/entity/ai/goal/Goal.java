// Stand-in for Minecraft's Goal: an AI behaviour a goal selector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * canUse gives false unless overridden here; Minecraft's declares it abstract.
 */
public abstract class Goal {
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET;

        public static final Flag field_18405 = MOVE, field_18406 = LOOK, field_18407 = JUMP, field_18408 = TARGET;
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse (a goal overrides it or method_6264) */
    public boolean m_8036_() { return false; }

    /** canContinueToUse */
    public boolean m_8045_() { return method_6264(); }

    /** isInterruptable */
    public boolean m_6767_() { return true; }

    /** start */
    public void m_8056_() {}

    /** stop */
    public void m_8041_() {}

    /** requiresUpdateEveryTick */
    public boolean m_183429_() { return false; }

    /** tick */
    public void m_8037_() {}

    /** setFlags / getFlags */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() { return flags; }

    // The same members under the Spell Engine addon's (intermediary) names. The goal selector calls these; each
    // delegates to the SRG name, so a goal may override either.
    public boolean method_6264() { return m_8036_(); }
    public boolean method_6266() { return m_8045_(); }
    public boolean method_6267() { return m_6767_(); }
    public void method_6269() { m_8056_(); }
    public void method_6270() { m_8041_(); }
    public boolean method_38846() { return m_183429_(); }
    public void method_6268() { m_8037_(); }
    public void method_6265(EnumSet<Flag> flags) { m_7021_(flags); }

    @Override
    public String toString() { return getClass().getSimpleName(); }
}
