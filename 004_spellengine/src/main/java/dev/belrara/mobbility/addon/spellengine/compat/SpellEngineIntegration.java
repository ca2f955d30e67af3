package dev.belrara.mobbility.addon.spellengine.compat;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.addon.spellengine.config.SpellEngineConfig;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCategoryDetector;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;
import net.spell_engine.internals.SpellRegistry;
import net.spell_power.api.SpellPower;
import net.spell_power.api.SpellSchool;

/**
 * The addon's one door to Spell Engine and Spell Power: whether Spell Engine is present, the spells an item holds,
 * and a caster's power and haste in a school.
 */
public class SpellEngineIntegration {

    /**
     * Stays false until init runs, so before that every item lookup finds no container.
     */
    private static boolean spellEngineLoaded = false;

    private SpellEngineIntegration() {
    }

    /**
     * Detects Spell Engine once, by its spell registry class; called first in onInitialize.
     */
    public static void init() {
        try {
            // A missing class throws ClassNotFoundException, which marks Spell Engine as absent.
            Class.forName("net.spell_engine.internals.SpellRegistry");
            spellEngineLoaded = true;
            MobbilityLogger.info("[Spell Engine Addon] Spell Engine detected");
        } catch (ClassNotFoundException e) {
            spellEngineLoaded = false;
            MobbilityLogger.warn("[Spell Engine Addon] Spell Engine not found - mobs will not cast its spells");
        }
    }

    public static boolean isSpellEngineLoaded() {
        return spellEngineLoaded;
    }

    /**
     * Whether the stack carries a Spell Engine spell container with spells; false for an empty stack.
     */
    public static boolean isSpellContainer(class_1799 stack) {
        return containerOf(stack) != null;
    }

    /**
     * The stack's valid spell container, or null.
     */
    private static SpellContainer containerOf(class_1799 stack) {
        // Returns null without calling Spell Engine when it is absent or the stack is null or
        // empty.
        if (!spellEngineLoaded || stack == null || stack.method_7960()) {
            return null;
        }
        SpellContainer container = SpellContainerHelper.containerFromItemStack(stack);
        // A container that is present but not valid counts as none.
        return container != null && container.isValid() ? container : null;
    }

    /**
     * The spells of the stack's container, resolved through SpellRegistry. Unknown ids, and ids on the config's
     * spell blacklist, are skipped; never null.
     */
    public static List<SpellEngineSpellData> getSpellsFromItem(class_1799 stack) {
        // A new list on every call, including when there is no container.
        List<SpellEngineSpellData> spells = new ArrayList<>();
        SpellContainer container = containerOf(stack);
        if (container == null) {
            return spells;
        }
        SpellEngineConfig config = SpellEngineAddon.getConfig();
        // The order of spell_ids is kept, and a duplicate id yields a duplicate entry.
        for (String idString : container.spell_ids) {
            class_2960 id = class_2960.method_12829(idString);
            // && binds tighter than ||, so a null id is always skipped, while a missing config
            // skips only the blacklist check. The blacklist is matched against the parsed id's
            // string form.
            if (id == null || config != null && config.combatClass.spellBlacklist.contains(id.toString())) {
                continue;
            }
            Spell spell = SpellRegistry.getSpell(id);
            // An unknown spell is logged at debug level and skipped, never thrown.
            if (spell == null) {
                MobbilityLogger.debug("[Spell Engine Addon] Unknown spell {} on {}", idString, stack);
                continue;
            }
            spells.add(new SpellEngineSpellData(id, spell));
        }
        return spells;
    }

    /**
     * Calls Spell Power directly, without checking spellEngineLoaded.
     */
    public static SpellPower.Result getSpellPower(class_1309 caster, SpellSchool school) {
        return SpellPower.getSpellPower(caster, school);
    }

    /**
     * The caster's casting speed multiplier in the school (1 is normal speed).
     */
    public static float getHaste(class_1309 caster, SpellSchool school) {
        return SpellPower.getHaste(caster, school);
    }

    public enum SpellCategory {
        ATTACK,
        DEFENSE,
        MOVEMENT,
        SUPPORT
    }

    /**
     * A spell with its id, and what the AI reads of it. Durations are in seconds, as the spell file gives them.
     */
    public static class SpellEngineSpellData {
        public final class_2960 id;
        public final Spell spell;
        /**
         * Filled on the first getCategory call.
         */
        private SpellCategory category;

        public SpellEngineSpellData(class_2960 id, Spell spell) {
            this.id = id;
            this.spell = spell;
        }

        public String getSpellId() {
            return id.toString();
        }

        public SpellCategory getCategory() {
            // Detection runs once per instance; later calls return the stored category.
            if (category == null) {
                category = SpellCategoryDetector.detectCategory(spell);
            }
            return category;
        }

        /**
         * The spell's own range; 0 means none is given (the range helpers then use the config's defaults).
         */
        public float getRange() {
            return spell.range;
        }

        public float getCastDuration() {
            // A spell without a cast section counts as instant, with a duration of 0.
            return spell.cast != null ? spell.cast.duration : 0.0f;
        }

        public float getCooldownDuration() {
            // A spell without a cost section has no cooldown (0).
            return spell.cost != null ? spell.cost.cooldown_duration : 0.0f;
        }

        public SpellSchool getSchool() {
            return spell.school;
        }

        public boolean isInstant() {
            // Zero and negative durations both count as instant.
            return getCastDuration() <= 0;
        }

        public boolean isChanneled() {
            // This is independent of isInstant, so a spell with channel_ticks above 0 and no cast
            // duration is both.
            return spell.cast != null && spell.cast.channel_ticks > 0;
        }

        public String getCastAnimation() {
            // Null when the spell has no cast section.
            return spell.cast != null ? spell.cast.animation : null;
        }

        public String getReleaseAnimation() {
            // Null when the spell has no release section.
            return spell.release != null ? spell.release.animation : null;
        }

        @Override
        public String toString() {
            // Prints as the id, so logs and lists of spells show ids.
            return getSpellId();
        }
    }
}
