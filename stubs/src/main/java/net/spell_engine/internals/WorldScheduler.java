// Stand-in for Spell Engine's WorldScheduler: a level runs scheduled tasks after the given number of ticks.
package net.spell_engine.internals;

public interface WorldScheduler {
    void schedule(int ticks, Runnable task);
}
