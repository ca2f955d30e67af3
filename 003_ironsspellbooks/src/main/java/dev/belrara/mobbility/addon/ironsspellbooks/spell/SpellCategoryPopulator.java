/*
 * Fills the spell category config with automatically detected categories, but only when it is
 * empty. populateIfEmpty takes the addon's config, runs SpellCategoryDetector.detectCategory on
 * every enabled spell in the registry, maps each result to the config's constant of the same name,
 * adds the spell to the config, and counts it. After the loop it saves once and logs a summary. An
 * exception during the loop or the save is logged and ends the run: spells already added stay in
 * the in-memory config, but nothing is saved.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.spell;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.SpellCategoriesConfig;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

/**
 * Automatically populates the spell categories configuration file with detected categories.
 * This runs only if the config is empty.
 */
public class SpellCategoryPopulator {

    /**
     * Populates the spell categories config with auto-detected spell categories.
     * Only runs if the config is completely empty (no spells in any category).
     */
    public static void populateIfEmpty() {
        SpellCategoriesConfig config = IronsSpellbooksAddon.getSpellCategoriesConfig();

        // With no config there is nowhere to put the results, so the method logs a warning and
        // returns without reading the registry.
        if (config == null) {
            MobbilityLogger.warn("Spell categories config is null, cannot populate");
            return;
        }

        // Only populate an empty config
        if (!config.isEmpty()) {
            MobbilityLogger.info("Spell categories config already populated, skipping auto-detection");
            return;
        }

        MobbilityLogger.info("Spell categories config is empty, starting auto-population...");

        // The time is taken before the loop, so the logged duration covers both detection and the
        // save.
        long startTime = System.currentTimeMillis();
        int totalSpells = 0;
        int attackCount = 0;
        int defenseCount = 0;
        int movementCount = 0;
        int supportCount = 0;
        int summonCount = 0;
        int blacklistCount = 0;

        // Get all spells from the registry
        try {
            for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
                // The registry's none placeholder is skipped so it never gets a category or a
                // count.
                if (spell == null || spell == SpellRegistry.none()) {
                    continue;
                }

                String spellId = spell.getSpellId();
                SpellCategoryDetector.SpellCategory detectedCategory = SpellCategoryDetector.detectCategory(spell);

                // Convert detector category to config category
                SpellCategoriesConfig.SpellCategory configCategory = switch (detectedCategory) {
                    // This switch expression must cover all six detector constants, so a new
                    // detector category will not compile until it gets a case here.
                    case ATTACK -> {
                        attackCount++;
                        yield SpellCategoriesConfig.SpellCategory.ATTACK;
                    }
                    case DEFENSE -> {
                        defenseCount++;
                        yield SpellCategoriesConfig.SpellCategory.DEFENSE;
                    }
                    case MOVEMENT -> {
                        movementCount++;
                        yield SpellCategoriesConfig.SpellCategory.MOVEMENT;
                    }
                    case SUPPORT -> {
                        supportCount++;
                        yield SpellCategoriesConfig.SpellCategory.SUPPORT;
                    }
                    case SUMMON -> {
                        summonCount++;
                        yield SpellCategoriesConfig.SpellCategory.SUMMON;
                    }
                    case BLACKLIST -> {
                        blacklistCount++;
                        yield SpellCategoriesConfig.SpellCategory.BLACKLIST;
                    }
                };

                // The ID is stored as getSpellId returns it; the detector only lower-cases its own
                // copy.
                config.addSpellToCategory(spellId, configCategory);
                // Each pass adds one to exactly one category counter, so the total always equals
                // the sum of the six counts.
                totalSpells++;
                MobbilityLogger.debug("Auto-categorized spell: {} -> {}", spellId, detectedCategory.name());
            }

            // Save the populated config
            config.save();

            // For example, a start at 1000 ms and an end at 1042 ms logs 42 ms.
            long duration = System.currentTimeMillis() - startTime;

            MobbilityLogger.info("=".repeat(60));
            MobbilityLogger.info("Spell categories auto-population complete!");
            MobbilityLogger.info("Total spells categorized: {}", totalSpells);
            MobbilityLogger.info("  - Attack: {}", attackCount);
            MobbilityLogger.info("  - Defense: {}", defenseCount);
            MobbilityLogger.info("  - Movement: {}", movementCount);
            MobbilityLogger.info("  - Support: {}", supportCount);
            MobbilityLogger.info("  - Summon: {}", summonCount);
            MobbilityLogger.info("  - Blacklist: {}", blacklistCount);
            MobbilityLogger.info("Time taken: {} ms", duration);
            // This path is a fixed string and is not read from the config object.
            MobbilityLogger.info("Config saved to: config/mobbility/spellcategories.json");
            MobbilityLogger.info("You can now edit the config to customize spell categories");
            MobbilityLogger.info("=".repeat(60));

        } catch (Exception e) {
            // No summary is logged on this path, and the counts gathered so far are lost.
            MobbilityLogger.error("Error during spell category auto-population", e);
        }
    }
}
