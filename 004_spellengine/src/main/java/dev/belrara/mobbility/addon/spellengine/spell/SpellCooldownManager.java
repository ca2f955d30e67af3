/*
 * Tracks per-spell cooldowns as start and end tick pairs against a counter owned by each instance.
 * The counter advances only when tick() or update() is called, so durations count those calls.
 * Expired entries are pruned during update, and the String-id methods parse the id into an
 * identifier and delegate to the identifier versions.
 */
package dev.belrara.mobbility.addon.spellengine.spell;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

/**
 * Per-mob spell cooldown manager.
 *
 * <p>Tracks cooldowns by spell id against an internal tick counter.
 */
public class SpellCooldownManager extends net.spell_engine.internals.SpellCooldownManager {
    /**
     * At most one entry per spell id; storing a new one replaces the old.
     */
    private final Map<class_2960, Entry> entries = Maps.newHashMap();
    /**
     * Starts at 0 and rises by one per update call; every entry's start and end ticks are measured
     * on this counter.
     */
    private int tick;

    /** Mob-bound cooldown manager. The {@code mob} argument is unused. */
    public SpellCooldownManager(class_1308 mob) {
        // The mob is not stored; the superclass receives null.
        super(null);
    }

    /** Per-tick update; same as {@link #update()}. */
    public void tick() {
        update();
    }

    /**
     * Advances the tick counter and removes expired cooldowns.
     */
    public void update() {
        this.tick += 1;
        if (!this.entries.isEmpty()) {
            Iterator<Map.Entry<class_2960, Entry>> iterator = this.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<class_2960, Entry> entry = iterator.next();
                // An entry whose end tick is the current tick or earlier is removed. For example,
                // a 20-tick cooldown set at tick 10 ends at 30 and is removed by the update that
                // moves the counter to 30.
                if (entry.getValue().endTick <= this.tick) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isCoolingDown(class_2960 spell) {
        return this.getCooldownProgress(spell, 0.0f) > 0.0f;
    }

    public float getCooldownProgress(class_2960 spell, float tickDelta) {
        Entry entry = this.entries.get(spell);
        if (entry != null) {
            // Gives the fraction of the cooldown still left, clamped to 0..1; with start 10, end
            // 30, tick 20 and delta 0 it returns 10/20 = 0.5.
            float total = entry.endTick - entry.startTick;
            float remaining = entry.endTick - (this.tick + tickDelta);
            return class_3532.method_15363(remaining / total, 0.0f, 1.0f);
        }
        return 0.0f;
    }

    public void set(class_2960 spell, int cooldown, boolean force) {
        // Without force, an existing entry is replaced only by a longer cooldown: with 15 ticks
        // left, a non-forced 10 keeps the 15.
        if (force || !this.entries.containsKey(spell) || this.entries.get(spell).timeLeft(this.tick) < cooldown) {
            this.entries.put(spell, new Entry(this.tick, this.tick + cooldown));
        }
    }

    public void set(class_2960 spell, int cooldown) {
        this.set(spell, cooldown, true);
    }

    public void remove(class_2960 spell) {
        this.entries.remove(spell);
    }

    // ========== String-id conveniences ==========

    public boolean isOnCooldown(String spellId) {
        return isCoolingDown(new class_2960(spellId));
    }

    public int getRemainingCooldown(String spellId) {
        Entry entry = this.entries.get(new class_2960(spellId));
        if (entry == null) return 0;
        return entry.timeLeft(this.tick);
    }

    public void setCooldown(String spellId, int durationTicks) {
        // Zero or negative durations store no entry.
        if (durationTicks <= 0) return;
        set(new class_2960(spellId), durationTicks);
    }

    public void removeCooldown(String spellId) {
        remove(new class_2960(spellId));
    }

    public void clearAll() {
        this.entries.clear();
    }

    private record Entry(int startTick, int endTick) {
        int timeLeft(int currentTick) {
            return Math.max(0, this.endTick - currentTick);
        }
    }
}
