/*
 * Defines three Fabric events for spell casts by class_1308 casters, plus static helpers that fire
 * them, and installs listeners when register() runs. register should run once at setup. It hooks
 * Spell Engine's combat events, where only player casts are logged, and adds an ALLOW_DAMAGE
 * filter. When the cached friendly-fire setting is on, that filter lets spell damage from a
 * class_1308 attacker hit a class_1308 victim only if the victim is that attacker's current
 * method_5968 result. Callers drive a cast through the start, cast and complete helpers, and the
 * start helper's boolean tells them whether to cancel.
 */
package dev.belrara.mobbility.addon.spellengine.event;

import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.casting.SpellCast;

/**
 * Central event hub for Spell Engine integration
 * Listens to Spell Engine events and provides custom events for mobs
 */
public class SpellEngineEventHandler {

    // Custom events for mob spell casting
    public static final Event<MobSpellCastCallback> MOB_SPELL_CAST = EventFactory.createArrayBacked(
            MobSpellCastCallback.class,
            callbacks -> (caster, target, spellInfo, action, progress) -> {
                // Listeners run in registration order, and none of them can stop the ones after
                // it.
                for (MobSpellCastCallback callback : callbacks) {
                    callback.onMobSpellCast(caster, target, spellInfo, action, progress);
                }
            }
    );

    public static final Event<MobSpellCastStartCallback> MOB_SPELL_CAST_START = EventFactory.createArrayBacked(
            MobSpellCastStartCallback.class,
            callbacks -> (caster, target, spellInfo) -> {
                // Every listener runs even after one cancels, so the result is an OR of all
                // returns: false, true, false gives true.
                boolean cancelled = false;
                for (MobSpellCastStartCallback callback : callbacks) {
                    if (callback.onMobSpellCastStart(caster, target, spellInfo)) {
                        cancelled = true;
                    }
                }
                // With no listeners registered this stays false, so the cast goes ahead.
                return cancelled;
            }
    );

    public static final Event<MobSpellCastCompleteCallback> MOB_SPELL_CAST_COMPLETE = EventFactory.createArrayBacked(
            MobSpellCastCompleteCallback.class,
            callbacks -> (caster, target, spellInfo) -> {
                for (MobSpellCastCompleteCallback callback : callbacks) {
                    callback.onMobSpellCastComplete(caster, target, spellInfo);
                }
            }
    );

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private SpellEngineEventHandler() {
    }

    /**
     * Each call adds every listener again, so calling this twice would log each player cast twice
     * and run the damage filter twice.
     */
    public static void register() {
        MobbilityLogger.info("Registering Spell Engine event handlers for mob compatibility");

        // Listen to Spell Engine player spell cast events
        CombatEvents.SPELL_CAST.register(event -> {
            MobbilityLogger.debug("Player spell cast detected: {}", event.spell().id());
        });

        // Listen to Spell Engine entity attack events
        CombatEvents.ENTITY_ATTACK.register(event -> {
        });

        // Default no-op listener for mob spell casts
        SpellEngineEventHandler.MOB_SPELL_CAST.register((caster, target, spellInfo, action, progress) -> {
        });

        // Spell damage from a mob only hits that mob's current target
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // When the setting is off, all damage is allowed without looking at the source.
            if (!ConfigCache.preventFriendlyFire()) {
                return true;
            }
            // Only class_1308 victims are filtered; any other entity always takes the damage.
            if (!(entity instanceof class_1308 victim)) {
                return true;
            }

            // Spell damage is recognised by the spell_power:all damage type tag
            boolean isSpellDamage = false;
            try {
                // The damage type is resolved to its registry key and then to a holder, because
                // tag membership is checked on the holder.
                class_8110 damageType = source.method_48792();
                class_2378<class_8110> registry = victim.method_37908().method_30349()
                        .method_30530(class_7924.field_42534);
                // A type with no key in the registry leaves isSpellDamage false, so the damage
                // passes.
                Optional<class_5321<class_8110>> resourceKey = registry.method_29113(damageType);
                if (resourceKey.isPresent()) {
                    class_6880.class_6883<class_8110> holder = registry.method_40290(resourceKey.get());
                    class_6862<class_8110> spellDamageTag = class_6862.method_40092(class_7924.field_42534,
                            new class_2960("spell_power", "all"));
                    isSpellDamage = holder.method_40220(spellDamageTag);
                }
            } catch (Exception e) {
                // Any failure during the lookup lets the damage through rather than blocking it.
                return true;
            }
            if (!isSpellDamage) {
                return true;
            }

            // If the attacker is null or not a class_1308, the damage is allowed.
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_1308 mobAttacker) {
                class_1309 mobTarget = mobAttacker.method_5968();
                // This is a reference comparison. If mob A targets B and its spell also hits mob
                // C, B is hurt and C is not; if A has no target, no class_1308 victim is hurt.
                return mobTarget == entity;
            }
            return true;
        });

        MobbilityLogger.info("Spell Engine event handlers registered successfully");
    }

    // Helper methods to fire events
    public static boolean fireMobSpellCastStart(class_1308 caster, class_1309 target, SpellInfo spellInfo) {
        MobbilityLogger.debug("Mob {} starting spell cast: {}",
                caster.method_5864().method_5897().getString(),
                spellInfo.id());

        // Returns true if any listener asked to cancel, and the caller must then abort the cast
        // itself.
        return MOB_SPELL_CAST_START.invoker().onMobSpellCastStart(caster, target, spellInfo);
    }

    public static void fireMobSpellCast(class_1308 caster, class_1309 target, SpellInfo spellInfo,
                                       SpellCast.Action action, float progress) {
        // Passes action and progress unchanged to every listener and logs nothing, unlike the
        // start and complete helpers.
        MOB_SPELL_CAST.invoker().onMobSpellCast(caster, target, spellInfo, action, progress);
    }

    public static void fireMobSpellCastComplete(class_1308 caster, class_1309 target, SpellInfo spellInfo) {
        MobbilityLogger.debug("Mob {} completed spell cast: {}",
                caster.method_5864().method_5897().getString(),
                spellInfo.id());

        // Completion listeners return nothing, so at this point they can only react.
        MOB_SPELL_CAST_COMPLETE.invoker().onMobSpellCastComplete(caster, target, spellInfo);
    }

    // Functional interfaces for callbacks
    @FunctionalInterface
    public interface MobSpellCastCallback {
        /**
         * register adds a no-op listener for this callback, so the invoker always has at least one
         * listener once register has run.
         */
        void onMobSpellCast(class_1308 caster, class_1309 target, SpellInfo spellInfo,
                           SpellCast.Action action, float progress);
    }

    @FunctionalInterface
    public interface MobSpellCastStartCallback {
        /**
         * Called when a mob starts casting a spell
         * @return true to cancel the spell cast
         */
        boolean onMobSpellCastStart(class_1308 caster, class_1309 target, SpellInfo spellInfo);
    }

    @FunctionalInterface
    public interface MobSpellCastCompleteCallback {
        void onMobSpellCastComplete(class_1308 caster, class_1309 target, SpellInfo spellInfo);
    }
}
