/*
 * Holds six lists of spell id strings, one per mob spell category, as a config registered under
 * the id mobbility:spellcategories. The constructor starts every list empty, isEmpty reports
 * whether all six are still empty, and addSpellToCategory appends an id to one list by replacing
 * that list's field with a new list. The two update hooks only write a log line. The SpellCategory
 * enum selects which field addSpellToCategory reads and writes.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.config;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.annotations.ClientModifiable;
import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.annotations.Version;
import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.event.api.ServerUpdateContext;
import me.fzzyhmstrs.fzzy_config.validation.collection.ValidatedList;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;

import net.minecraft.resources.ResourceLocation;

/**
 * Configuration for spell categorization.
 * Auto-populated on first launch with detected spells, then becomes the source of truth.
 * Users can edit this file to add/remove/move spells between categories.
 */
@ClientModifiable
@Version(version = 1)
public class SpellCategoriesConfig extends Config {

    // Attack spells - offensive damage spells
    @Comment("""
            Attack spells - Direct damage and offensive abilities
            Used by mobs for attacking enemies
            Examples: firebolt, ice_spike, lightning_bolt, fireball
            
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> attack;
    
    // Defense spells - protective and shield spells
    @Comment("""
            Defense spells - Shields, wards, and protective abilities
            Used by mobs for protection
            Examples: shield, fang_ward, counterspell, fortify
            
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> defense;
    
    // Movement spells - mobility and teleport spells
    @Comment("""
            Movement spells - Mobility and repositioning abilities
            Used ONLY for evasion when mob takes damage, NOT for attacking
            Examples: teleport, burning_dash, blood_step, frost_step
            
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> movement;
    
    // Support spells - utility and buff spells
    @Comment("""
            Support spells - Buffs and utility abilities (NOT summons)
            Used by mobs for various support purposes
            Examples: invisibility, evasion, haste, heal, slow, root
            
            NOTE: Summon spells are in separate 'summon' category
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> support;
    
    // Summon spells - summoning and creation
    @Comment("""
            Summon spells - Conjure/raise/summon minions
            Used by mobs ONLY when all their summons are dead
            This prevents infinite summon spam
            Examples: summon_vex, raise_dead, summon_horse, summon_polar_bear, summon_swords
            
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> summon;
    
    // Blacklist - spells mobs should never use
    @Comment("""
            Blacklisted spells - Player-only mechanics, never used by mobs
            These spells will be completely ignored by mob AI
            Examples: recall, portal, angel_wings, touch_dig
            
            NOTE: This list is AUTO-POPULATED on first load with detected spells.
            After first load, this config is the SOURCE OF TRUTH.
            You can add, remove, or move spells between categories manually.
            Changes take effect after server restart or /reload.
            """)
    public ValidatedList<String> blacklist;
    
    /**
     * Runs when the config changes on the client; it only logs, and nothing cached from the lists
     * is rebuilt here.
     */
    @Override
    public void onUpdateClient() {
        MobbilityLogger.info("Spell categories config updated on client");
    }
    
    /**
     * Server-side counterpart of onUpdateClient; the context argument is not used and only a log
     * line is written.
     */
    @Override
    public void onUpdateServer(ServerUpdateContext context) {
        MobbilityLogger.info("Spell categories config updated on server");
    }
    
    /**
     * Initialize with empty lists.
     */
    public SpellCategoriesConfig() {
        // The namespace "mobbility" and path "spellcategories" form the identifier this config is
        // registered and stored under.
        super(new ResourceLocation("mobbility", "spellcategories"));
        
        // One validator instance is shared as the element validator by all six lists built below.
        ValidatedString stringValidator = 
            new ValidatedString("");
        
        // Each category starts with no entries, so isEmpty returns true until some id is added to
        // any list.
        this.attack = new ValidatedList<>(new ArrayList<>(), stringValidator);
        this.defense = new ValidatedList<>(new ArrayList<>(), stringValidator);
        this.movement = new ValidatedList<>(new ArrayList<>(), stringValidator);
        this.support = new ValidatedList<>(new ArrayList<>(), stringValidator);
        this.summon = new ValidatedList<>(new ArrayList<>(), stringValidator);
        this.blacklist = new ValidatedList<>(new ArrayList<>(), stringValidator);
    }
    
    /**
     * Check if config is empty (needs population).
     */
    public boolean isEmpty() {
        // Returns true only when all six lists hold no ids. A single id in any list, even in
        // blacklist alone, makes it return false.
        return this.attack.isEmpty() &&
               this.defense.isEmpty() &&
               this.movement.isEmpty() &&
               this.support.isEmpty() &&
               this.summon.isEmpty() &&
               this.blacklist.isEmpty();
    }
    
    /**
     * Add a spell to a specific category.
     */
    public void addSpellToCategory(String spellId, SpellCategory category) {
        // A switch expression over an enum must cover every constant, so adding a SpellCategory
        // value without a case here stops compilation.
        ValidatedList<String> targetList = switch (category) {
            case ATTACK -> this.attack;
            case DEFENSE -> this.defense;
            case MOVEMENT -> this.movement;
            case SUPPORT -> this.support;
            case SUMMON -> this.summon;
            case BLACKLIST -> this.blacklist;
        };
        
        // Only exact duplicates within the chosen list are skipped. Other categories are not
        // checked, so adding "firebolt" to ATTACK and then to DEFENSE leaves it in both lists.
        if (!targetList.contains(spellId)) {
            // Copies the current contents in order and appends the new id at the end; the existing
            // list object is not mutated.
            List<String> newList = new ArrayList<>(targetList);
            newList.add(spellId);
            
            // Create new ValidatedList with updated contents
            ValidatedString stringValidator = 
                new ValidatedString("");
            // A new ValidatedList is built instead of changing the old one, so code still holding
            // the previous list object will not see the added id.
            ValidatedList<String> updatedList = new ValidatedList<>(newList, stringValidator);
            
            // Maps the category back to the field it was read from at the first switch. Both
            // switches must pair each constant with the same field, or the id would be read from
            // one category and written into another.
            switch (category) {
                case ATTACK -> this.attack = updatedList;
                case DEFENSE -> this.defense = updatedList;
                case MOVEMENT -> this.movement = updatedList;
                case SUPPORT -> this.support = updatedList;
                case SUMMON -> this.summon = updatedList;
                case BLACKLIST -> this.blacklist = updatedList;
            }
        }
    }
    
    /**
     * Spell categories for organization.
     */
    public enum SpellCategory {
        /**
         * Each constant stands for exactly one list field, and both switches in addSpellToCategory
         * handle it.
         */
        ATTACK,
        DEFENSE,
        MOVEMENT,
        SUPPORT,
        SUMMON,
        BLACKLIST
    }
}
