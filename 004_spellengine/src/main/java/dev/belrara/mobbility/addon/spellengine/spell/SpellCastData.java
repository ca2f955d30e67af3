package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks spell casting state for mobs.
 */
public class SpellCastData {

    private final class_1308 mob;
    private boolean isCasting = false;
    private SpellEngineIntegration.SpellEngineSpellData castingSpell = null;
    private class_1309 castingTarget = null;
    private int castStartTick = 0;
    private int castDurationTicks = 0;

    public SpellCastData(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Starts casting a spell.
     * @param spell The spell to cast
     * @param target The target for the spell
     */
    public void startCasting(SpellEngineIntegration.SpellEngineSpellData spell, class_1309 target) {
        this.isCasting = true;
        this.castingSpell = spell;
        this.castingTarget = target;
        // The start tick is taken from the mob's age counter, so progress is measured in the mob's
        // own ticks.
        this.castStartTick = mob.field_6012;
        
        // Calculate cast duration (handle instant spells)
        // The cast duration is in seconds, convert to ticks by multiplying by 20
        float castDurationSeconds = SpellEngineCastingManager.getCastDuration(mob, spell);
        // The duration is truncated; for example, 1.26 seconds becomes 25 ticks. A duration of 0
        // seconds means an instant cast.
        this.castDurationTicks = (int)(castDurationSeconds * 20);
    }

    /**
     * Stops casting the current spell.
     */
    public void stopCasting() {
        this.isCasting = false;
        this.castingSpell = null;
        this.castingTarget = null;
        this.castStartTick = 0;
        this.castDurationTicks = 0;
    }

    /**
     * Checks if the mob is currently casting a spell.
     */
    public boolean isCasting() {
        return isCasting;
    }

    /**
     * Gets the spell currently being cast.
     */
    @Nullable
    public SpellEngineIntegration.SpellEngineSpellData getCastingSpell() {
        return castingSpell;
    }

    /**
     * Gets the target of the current cast.
     */
    @Nullable
    public class_1309 getCastingTarget() {
        return castingTarget;
    }

    /**
     * Gets the number of ticks since the cast started.
     */
    public int getCastTicks() {
        // Returns 0 whenever the mob is not casting, no matter how old castStartTick is.
        if (!isCasting) return 0;
        return mob.field_6012 - castStartTick;
    }

    /**
     * Gets the total cast duration in ticks.
     */
    public int getCastDurationTicks() {
        return castDurationTicks;
    }

    /**
     * Gets the cast progress as a value between 0.0 and 1.0.
     */
    public float getCastProgress() {
        // Instant casts report 0 progress rather than dividing by zero.
        if (!isCasting || castDurationTicks <= 0) return 0.0f;
        return Math.min(1.0f, (float)getCastTicks() / castDurationTicks);
    }

    /**
     * Checks if the cast has completed (elapsed time >= duration).
     * This is purely time-based and doesn't check animation.
     */
    public boolean isCastComplete() {
        if (!isCasting) return false;
        // An instant cast counts as complete on the same tick it starts.
        return getCastTicks() >= castDurationTicks;
    }

    /**
     * Checks if this is an instant cast (duration <= 0).
     */
    public boolean isInstantCast() {
        // Also returns true when not casting, because stopCasting resets the duration to 0.
        return castDurationTicks <= 0;
    }
}
