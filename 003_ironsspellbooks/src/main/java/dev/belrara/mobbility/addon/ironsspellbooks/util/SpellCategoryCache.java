package dev.belrara.mobbility.addon.ironsspellbooks.util;

import dev.belrara.mobbility.addon.ironsspellbooks.spell.SpellCategoryDetector;
import dev.belrara.mobbility.addon.ironsspellbooks.spell.SpellCategoryDetector.SpellCategory;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache for spell categories to avoid reflection overhead.
 * Caches category detection results for all spells.
 */
public class SpellCategoryCache {
    
    /**
     * Plain HashMap with unsynchronized flags, so fills and lookups assume a single calling
     * thread.
     */
    private static final Map<String, SpellCategory> CATEGORY_CACHE = new HashMap<>();
    private static boolean initialized = false;
    
    /**
     * No-op; the cache is filled lazily on first access so the registry is loaded.
     */
    public static void initialize() {
    }
    
    /**
     * Ensure cache is initialized (called on first access).
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        
        // The flag is set before the fill so a re-entrant call during detection returns instead of
        // recursing.
        initialized = true;
        long startTime = System.currentTimeMillis();
        int spellCount = 0;
        
        try {
            // Only enabled spells are pre-filled; others are detected lazily in getCategory.
            for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
                if (spell == null || spell == SpellRegistry.none()) {
                    continue;
                }
                
                String spellId = spell.getSpellId();
                SpellCategory category = SpellCategoryDetector.detectCategory(spell);
                CATEGORY_CACHE.put(spellId, category);
                spellCount++;
            }
            
            long duration = System.currentTimeMillis() - startTime;
            MobbilityLogger.info("Spell category cache initialized: {} spells in {} ms", spellCount, duration);
            
        } catch (Exception e) {
            MobbilityLogger.error("Error initializing spell category cache", e);
            // On failure the flag is reset so the next access retries; entries stored before the
            // exception remain and are overwritten on retry.
            initialized = false;
        }
    }
    
    /**
     * Get the cached category for a spell, or detect and cache it.
     * This is the main entry point for category lookups.
     * 
     * @param spell The spell to get category for
     * @return The spell category (from cache or detected)
     */
    public static SpellCategory getCategory(AbstractSpell spell) {
        if (spell == null || spell == SpellRegistry.none()) {
            // Null and the registry's empty spell fall back to ATTACK without touching the cache.
            return SpellCategory.ATTACK; // Default fallback
        }
        
        ensureInitialized();
        
        String spellId = spell.getSpellId();
        
        // Check cache first
        if (CATEGORY_CACHE.containsKey(spellId)) {
            return CATEGORY_CACHE.get(spellId);
        }
        
        // Not in cache, detect and store
        SpellCategory category = SpellCategoryDetector.detectCategory(spell);
        CATEGORY_CACHE.put(spellId, category);
        return category;
    }
    
    /**
     * Clear the cache, including the reflection method cache.
     */
    public static void clearCache() {
        CATEGORY_CACHE.clear();
        // Resetting the flag makes the next lookup rebuild from the registry.
        initialized = false;
        // Method lookups are cleared too, so spell classes are looked up again after a reload.
        SpellReflectionHelper.clearCache();
    }
    
    /**
     * Get the number of cached spells.
     */
    public static int getCachedSpellCount() {
        return CATEGORY_CACHE.size();
    }
}
