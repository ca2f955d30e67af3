package dev.belrara.mobbility.addon.ironsspellbooks.spell;

import dev.belrara.mobbility.addon.ironsspellbooks.util.SpellReflectionHelper;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.MutableComponent;

/**
 * Automatically detects spell categories based on various spell properties.
 * Uses spell IDs, names, reflected spell values and unique info to categorize spells.
 */
public class SpellCategoryDetector {

    /**
     * Detected spell categories
     */
    public enum SpellCategory {
        ATTACK,
        DEFENSE,
        MOVEMENT,
        SUPPORT,
        SUMMON,
        BLACKLIST
    }

    /**
     * Analyzes a spell and returns its most likely category.
     * Priority-based detection: checks special cases first, then defaults.
     */
    public static SpellCategory detectCategory(AbstractSpell spell) {
        // A null spell falls through to the same ATTACK default as a spell with no recognised
        // traits.
        if (spell == null) {
            return SpellCategory.ATTACK;
        }

        // Lower-casing both id and name lets every keyword test below match regardless of case; a
        // null id or name throws here, since this is outside any try.
        String spellId = spell.getSpellId().toLowerCase();
        String spellName = spell.getSpellName().toLowerCase();

        // Check for player-only spells first
        if (isPlayerOnlySpell(spellId, spellName, spell)) {
            // Blacklisting runs before every other test, so a spell that matches both a blacklist
            // keyword and, say, "summon" is still blacklisted.
            return SpellCategory.BLACKLIST;
        }

        // Sacrifice spells count as support
        if (spellId.contains("sacrifice")) return SpellCategory.SUPPORT;

        // Analyze spell behavior
        SpellEffectAnalysis analysis = analyzeSpellEffects(spell);

        // Check for summon spells
        if (spellId.contains("summon") ||
                spellId.contains("raise_dead") ||
                spellId.contains("conjure") ||
                spellName.contains("summon") ||
                spellName.contains("raise dead") ||
                spellName.contains("conjure")) {
            // Summon keywords win over the defense, movement and support tests that follow, even
            // when the analysis found damage or healing.
            return SpellCategory.SUMMON;
        }

        // Check for GUARANTEED DEFENSE spells (override movement/attack patterns)
        if (spellName.contains("shield") ||
                spellName.contains("ward") ||
                spellName.contains("fortify") ||
                spellName.contains("barrier") ||
                spellName.contains("protection") ||
                spellName.contains("wisp") ||
                spellId.contains("shield") ||
                spellId.contains("ward") ||
                spellId.contains("fortify") ||
                spellId.contains("wisp") ||
                spellId.contains("ice_block") ||
                spellId.contains("chain_lightning")) {
            // Name and id keywords decide DEFENSE before the reflected analysis is consulted, so a
            // "ward" spell with damage values is still DEFENSE.
            return SpellCategory.DEFENSE;
        }

        // Check for movement/teleport spells
        // Exception: if the name implies offense (like BoomStep/HammerStomp), treat as ATTACK
        if (analysis.hasTeleport &&
                !(spellName.contains("ray") || spellName.contains("hammer") || spellName.contains("boom") || spellName.contains("stomp") || spellName.contains("strike"))) {
            // Teleport alone is not enough: a name containing an offensive word such as "strike"
            // skips MOVEMENT and falls through to the damage checks.
            return SpellCategory.MOVEMENT;
        }

        // Check for healing spells
        if (analysis.hasHealing) {
            // Any healing, reflected or found in the info text, makes the spell SUPPORT even if it
            // also deals damage.
            return SpellCategory.SUPPORT;
        }

        // Check for beneficial effects (buff/heal)
        // If it has beneficial effects but NO measurable damage, treat as SUPPORT
        if (analysis.hasBeneficialEffect && !analysis.hasDamage) {
            // A buff with measurable damage drops through to ATTACK, because damage outweighs a
            // side effect.
            return SpellCategory.SUPPORT;
        }

        // Default to ATTACK for damage-dealing spells
        if (analysis.hasDamage || analysis.hasHarmfulEffect) {
            // This branch and the final return both yield ATTACK, so a spell with no detected
            // traits is treated as an attack.
            return SpellCategory.ATTACK;
        }

        // Default fallback to ATTACK
        return SpellCategory.ATTACK;
    }

    /**
     * Internal class to hold spell effect analysis results
     */
    private static class SpellEffectAnalysis {
        /**
         * All flags start false, so a failed reflection call or an exception leaves the spell
         * looking traitless.
         */
        boolean hasDamage = false;
        boolean hasHealing = false;
        boolean hasTeleport = false;
        boolean hasHarmfulEffect = false;
        boolean hasBeneficialEffect = false;
    }

    /**
     * Analyzes spell effects by examining spell unique info and description keywords
     */
    private static SpellEffectAnalysis analyzeSpellEffects(AbstractSpell spell) {
        SpellEffectAnalysis analysis = new SpellEffectAnalysis();

        // Any exception ends the analysis early, but flags already set stay set and are still
        // returned.
        try {
            // Get spell name and ID
            String spellName = spell.getSpellName().toLowerCase();
            String spellId = spell.getSpellId().toLowerCase();

            // Check for actual damage values
            Object damageObj = SpellReflectionHelper.tryInvokeMethod(spell, "getDamage", 1, null);
            if (damageObj != null) {
                float damage = toFloat(damageObj);
                if (damage > 0) {
                    analysis.hasDamage = true;
                }
            }

            // Check for healing
            Object healingObj = SpellReflectionHelper.tryInvokeMethod(spell, "getHealing", 1, null);
            if (healingObj != null) {
                float healing = toFloat(healingObj);
                if (healing > 0) {
                    analysis.hasHealing = true;
                    analysis.hasBeneficialEffect = true;
                }
            }

            // Check for teleport capabilities
            if (spellName.contains("teleport") || spellName.contains("dash") ||
                    spellName.contains("step") || spellName.contains("blink") ||
                    spellId.contains("teleport") || spellId.contains("dash") ||
                    spellId.contains("step") || spellId.contains("blink")) {
                analysis.hasTeleport = true;
            }

            // Get spell properties to detect effects
            Object amplifierObj = SpellReflectionHelper.tryInvokeMethod(spell, "getAmplifier", 1, null);
            // An amplifier of 0 still counts as beneficial, because the test is >= 0, not > 0.
            if (amplifierObj != null) {
                int amplifier = toInt(amplifierObj);
                if (amplifier >= 0) {
                    analysis.hasBeneficialEffect = true;
                }
            }

            Object durationObj = SpellReflectionHelper.tryInvokeMethod(spell, "getDuration", 1, null);
            if (durationObj != null) {
                int duration = toInt(durationObj);
                if (duration > 0) {
                    analysis.hasBeneficialEffect = true;
                }
            }

            // Check spell unique info for additional hints
            List<MutableComponent> uniqueInfo = spell.getUniqueInfo(1, null);
            // Each component's toString is joined, so keywords are matched against the string
            // form, not only the visible text; "hp" also matches inside longer words.
            if (!uniqueInfo.isEmpty()) {
                String infoText = uniqueInfo.stream()
                        .map(Object::toString)
                        .collect(Collectors.joining(" "))
                        .toLowerCase();

                if (infoText.contains("damage")) analysis.hasDamage = true;
                if (infoText.contains("heal") || infoText.contains("hp") || infoText.contains("health")) {
                    analysis.hasHealing = true;
                    analysis.hasBeneficialEffect = true;
                }
                // These words set only the beneficial flag, so they lead to SUPPORT only when no
                // damage was found.
                if (infoText.contains("effect") || infoText.contains("buff") ||
                        infoText.contains("duration") || infoText.contains("amplifier") ||
                        infoText.contains("hastened")) {
                    analysis.hasBeneficialEffect = true;
                }
                if (infoText.contains("teleport") || infoText.contains("dash")) {
                    analysis.hasTeleport = true;
                }
            }

        } catch (Exception e) {
            // Failures are logged only at debug level and are not rethrown, so detection continues
            // with partial results.
            MobbilityLogger.debug("Error analyzing spell effects for {}: {}", spell.getSpellId(), e.getMessage());
        }

        return analysis;
    }

    /**
     * Safely converts an object to float
     */
    private static float toFloat(Object obj) {
        if (obj instanceof Float) return (Float) obj;
        if (obj instanceof Double) return ((Double) obj).floatValue();
        if (obj instanceof Integer) return ((Integer) obj).floatValue();
        if (obj instanceof Long) return ((Long) obj).floatValue();
        // Any other type, including Short or Byte, is read as 0, which reads as "no damage" or "no
        // healing".
        return 0f;
    }

    /**
     * Safely converts an object to int
     */
    private static int toInt(Object obj) {
        if (obj instanceof Integer) return (Integer) obj;
        // Long and floating values are narrowed, so 2.9 becomes 2 and a large Long can wrap
        // around.
        if (obj instanceof Long) return ((Long) obj).intValue();
        if (obj instanceof Float) return ((Float) obj).intValue();
        if (obj instanceof Double) return ((Double) obj).intValue();
        return 0;
    }

    /**
     * Checks if a spell is player-only and should be blacklisted
     */
    private static boolean isPlayerOnlySpell(String spellId, String spellName, AbstractSpell spell) {
        // Recall (ID check)
        if (spellId.contains("recall") || spellId.contains("portal")) return true;

        // Angel Wings (Flight)
        if (spellId.contains("angel_wings")) return true;

        // Touch Dig (Mining/Utility)
        if (spellId.contains("touch_dig") || spellId.contains("dig")) return true;

        // Planar Sight (Utility/Vision)
        if (spellId.contains("planar_sight") || spellId.contains("sight")) return true;

        // Counterspell (Player specific interaction)
        if (spellId.contains("counterspell")) return true;

        // Telekinesis (Utility/Placing blocks)
        if (spellId.contains("telekinesis")) return true;

        return false;
    }

    /**
     * Gets a human-readable name for a category
     */
    public static String getCategoryName(SpellCategory category) {
        return category.name();
    }

    /**
     * Logs detected spell information for debugging
     */
    public static SpellCategory detectAndLog(AbstractSpell spell) {
        // detectCategory accepts null, but the getSpellId call below would throw for a null spell.
        SpellCategory category = detectCategory(spell);

        String spellId = spell.getSpellId();
        MobbilityLogger.debug("Auto-detected spell category: {} -> {}", spellId, category.name());

        return category;
    }
}
