package dev.belrara.mobbility.event;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Event system for Mobbility mod events
 */
public class MobbilityEvents {

    /**
     * Holds static publishers only; never instantiated.
     */
    private MobbilityEvents() {}

    // Spell cast start event - called when a mob starts casting a spell
    public static final Publisher<SpellCastStart> SPELL_CAST_START = new Publisher<>();

    /**
     * Each event is a single-method interface so handlers can be lambdas; fire with e.g.
     * SPELL_CAST_START.invoke(h -> h.onSpellCastStart(mob, spell, slot, ticks)).
     */
    @FunctionalInterface
    public interface SpellCastStart {
        /**
         * spell is typed as Object, so handlers must cast it to the spell type they expect.
         */
        void onSpellCastStart(Mob caster, Object spell, int spellSlot, int castDuration);
    }

    // Spell cast complete event - called when a mob successfully completes casting a spell
    public static final Publisher<SpellCastComplete> SPELL_CAST_COMPLETE = new Publisher<>();

    @FunctionalInterface
    public interface SpellCastComplete {
        void onSpellCastComplete(Mob caster, Object spell, int spellSlot);
    }

    // Spell cast cancel event - called when a mob's spell cast is cancelled
    public static final Publisher<SpellCastCancel> SPELL_CAST_CANCEL = new Publisher<>();

    @FunctionalInterface
    public interface SpellCastCancel {
        /**
         * spell may be null here, unlike the start and complete events, so handlers must check
         * before using it.
         */
        void onSpellCastCancel(Mob caster, @Nullable Object spell, int spellSlot);
    }

    // Spell animation play event - called when a spell animation should play
    public static final Publisher<SpellAnimationPlay> SPELL_ANIMATION_PLAY = new Publisher<>();

    @FunctionalInterface
    public interface SpellAnimationPlay {
        /**
         * Both spell and animation are untyped; listeners decide what they accept.
         */
        void onSpellAnimationPlay(Mob caster, Object spell, Object animation);
    }

    // Spell animation stop event - called when a spell animation should stop
    public static final Publisher<SpellAnimationStop> SPELL_ANIMATION_STOP = new Publisher<>();

    @FunctionalInterface
    public interface SpellAnimationStop {
        void onSpellAnimationStop(Mob caster);
    }

    // Mob roll start event - called when a mob starts rolling
    public static final Publisher<MobRollStart> MOB_ROLL_START = new Publisher<>();

    @FunctionalInterface
    public interface MobRollStart {
        /**
         * direction is the roll direction vector supplied by the caller.
         */
        void onMobRollStart(Mob roller, Vec3 direction);
    }

    // Mob roll complete event - called when a mob finishes rolling
    public static final Publisher<MobRollComplete> MOB_ROLL_COMPLETE = new Publisher<>();

    @FunctionalInterface
    public interface MobRollComplete {
        void onMobRollComplete(Mob roller);
    }

    // Roll animation play event - called when a roll animation should play
    public static final Publisher<RollAnimationPlay> ROLL_ANIMATION_PLAY = new Publisher<>();

    @FunctionalInterface
    public interface RollAnimationPlay {
        void onRollAnimationPlay(Mob roller, Vec3 direction);
    }

    // Roll animation stop event - called when a roll animation should stop
    public static final Publisher<RollAnimationStop> ROLL_ANIMATION_STOP = new Publisher<>();

    @FunctionalInterface
    public interface RollAnimationStop {
        void onRollAnimationStop(Mob roller);
    }
}
