// Stand-in for Minecraft's WrappedGoal: a goal with its priority and running state.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * Wrappers compare by identity here, so adding one goal twice keeps two entries. Minecraft's
 * WrappedGoal equals and hashes by its goal.
 */
public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** canBeReplacedBy */
    public boolean m_26002_(WrappedGoal other) { return m_6767_() && other.m_26012_() < m_26012_(); }

    @Override public boolean m_8036_() { return goal.method_6264(); }
    @Override public boolean m_8045_() { return goal.method_6266(); }
    @Override public boolean m_6767_() { return goal.method_6267(); }
    @Override public void m_8037_() { goal.method_6268(); }
    @Override public EnumSet<Flag> m_7684_() { return goal.m_7684_(); }

    @Override
    public void m_8056_() {
        if (!running) {
            running = true;
            goal.method_6269();
        }
    }

    @Override
    public void m_8041_() {
        if (running) {
            running = false;
            goal.method_6270();
        }
    }

    /** isRunning / getPriority / getGoal */
    public boolean m_7620_() { return running; }
    public int m_26012_() { return priority; }
    public Goal m_26015_() { return goal; }
    public Goal method_19058() { return goal; }
}
