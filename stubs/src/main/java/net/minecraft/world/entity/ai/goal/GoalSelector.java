// Stand-in for Minecraft's GoalSelector: each tick stops goals that can't go on, starts usable goals whose
// flags are free or held by a lower-priority interruptable goal, and ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    public final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** addGoal and getAvailableGoals, under the Spell Engine addon's names */
    public void method_6277(int priority, Goal goal) { m_25352_(priority, goal); }
    public Set<WrappedGoal> method_35115() { return m_148105_(); }

    /** removeGoal */
    public void m_25363_(Goal goal) {
        removeAllGoals(g -> g == goal);
    }

    /** removeAllGoals */
    public void m_262460_(Predicate<Goal> filter) {
        removeAllGoals(filter);
    }

    private void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.stream().filter(w -> filter.test(w.m_26015_())).forEach(WrappedGoal::m_8041_);
        availableGoals.removeIf(w -> filter.test(w.m_26015_()));
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** getRunningGoals */
    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }

    /**
     * Each call ticks every running goal, and there are no disabled control flags. Minecraft's
     * selector also supports disabling flags and, on ticks between full passes, ticks only goals
     * that require an update every tick.
     */
    public void tick() {
        for (WrappedGoal goal : new ArrayList<>(availableGoals)) {
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
        }
        for (WrappedGoal goal : new ArrayList<>(availableGoals)) {
            if (goal.m_7620_() || !goal.m_8036_()) continue;
            boolean free = availableGoals.stream().noneMatch(other -> other != goal && other.m_7620_()
                && shareFlags(goal, other) && !other.m_26002_(goal));
            if (free) {
                availableGoals.stream().filter(other -> other != goal && other.m_7620_() && shareFlags(goal, other))
                    .forEach(WrappedGoal::m_8041_);
                goal.m_8056_();
            }
        }
        for (WrappedGoal goal : new ArrayList<>(availableGoals)) {
            if (goal.m_7620_()) goal.m_8037_();
        }
    }

    private static boolean shareFlags(WrappedGoal a, WrappedGoal b) {
        return a.m_7684_().stream().anyMatch(b.m_7684_()::contains);
    }
}
