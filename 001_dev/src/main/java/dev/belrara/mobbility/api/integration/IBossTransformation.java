package dev.belrara.mobbility.api.integration;

import net.minecraft.world.entity.Mob;

/**
 * Interface for boss transformation integrations
 * 
 * Allows different boss systems (Apotheosis, Zenith, etc.) to transform
 * regular mobs into boss mobs with custom stats, abilities, and loot.
 */
public interface IBossTransformation {

    /**
     * Check if this boss system is available
     * 
     * @return true if the boss system is loaded and ready
     */
    boolean isAvailable();

    /**
     * Transform a mob into a boss
     * 
     * @param mob      The mob to transform
     * @param bossType The boss type identifier (implementation-specific)
     * @param rarity   The boss rarity (common, rare, etc.)
     * @return true if transformation succeeded
     */
    boolean transformToBoss(Mob mob, String bossType, String rarity);
}
