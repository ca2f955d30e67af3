package dev.belrara.mobbility.addon.spellengine.client.sound;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1101;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.spell_engine.internals.casting.SpellCasterEntity;

/**
 * Client side: the looping cast sounds of casting mobs. A mob has at most one; it follows the mob and stops when
 * the mob's cast ends (its spell cast process is cleared) or the mob is gone.
 */
public class MobSpellCastingSoundManager {

    /** The playing sound of each mob, by entity id. */
    private static final Map<Integer, CastSound> SOUNDS = new ConcurrentHashMap<>();

    private MobSpellCastingSoundManager() {
    }

    /**
     * Starts the mob's looping cast sound, replacing the one it had.
     */
    public static void startCastSound(class_1308 mob, class_2960 soundId, float volume, float pitch) {
        // Stopping first keeps at most one sound per mob; otherwise the old sound would keep
        // playing after its map entry was overwritten.
        stopCastSound(mob);
        CastSound sound = new CastSound(mob, class_3414.method_47908(soundId), volume, pitch);
        SOUNDS.put(mob.method_5628(), sound);
        class_310.method_1551().method_1483().method_4872(sound);
    }

    /**
     * Stops the mob's cast sound, if it has one.
     */
    public static void stopCastSound(class_1308 mob) {
        CastSound sound = SOUNDS.remove(mob.method_5628());
        if (sound != null) {
            sound.stop();
            class_310.method_1551().method_1483().method_4870(sound);
        }
    }

    /**
     * A looping sound at the mob's position, ticked by the client's sound manager.
     */
    private static class CastSound extends class_1101 {
        private final class_1308 mob;

        CastSound(class_1308 mob, class_3414 sound, float volume, float pitch) {
            super(sound, class_3419.field_15251, class_5819.method_43047());
            this.mob = mob;
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5442 = volume;
            this.field_5441 = pitch;
            // The sound is placed at the mob from the start, before its first tick.
            follow();
        }

        @Override
        public void method_16896() {
            // A mob that is not a SpellCasterEntity never counts as casting, so its sound stops on
            // the first tick.
            boolean casting = mob instanceof SpellCasterEntity caster && caster.getSpellCastProcess() != null;
            if (mob.method_31481() || !mob.method_5805() || !casting) {
                stop();
                // The two-argument remove drops the entry only while it still maps to this sound,
                // so a newer sound started for the same id stays.
                SOUNDS.remove(mob.method_5628(), this);
                return;
            }
            follow();
        }

        /**
         * Moves the sound to the mob; runs on creation and on every tick while the cast lasts.
         */
        private void follow() {
            this.field_5439 = mob.method_23317();
            this.field_5450 = mob.method_23318();
            this.field_5449 = mob.method_23321();
        }

        void stop() {
            method_24876();
        }
    }
}
