package dev.belrara.mobbility.api.spell;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.Objects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Helper class for determining spell system priority based on combat state.
 */
public class SpellSystemPriorityHelper {

	/**
	 * Interface for checking spell system compatibility
	 * Allows checking if a system has specific spell categories without hardcoding
	 */
	@FunctionalInterface
	public interface CategoryChecker {
		boolean hasCategory(SpellNeed category);
	}

	/** Update interval in ticks (1 second at 20 TPS) */
	private static final int PRIORITY_UPDATE_INTERVAL = 20;

	/**
	 * Spell need categories based on combat situation
	 */
	public enum SpellNeed {
		ATTACK,      // Needs attack spells (mob has target in line of sight, appropriate distance)
		DEFENSE,     // Needs defensive spells (low health, close range combat)
		MOVEMENT,    // Needs movement assistance (target too close, too far or out of sight)
		SUPPORT      // Needs utility/support spells (no immediate threat)
	}

	/**
	 * Determine spell system priority for a mob based on combat state.
	 * ONLY applies to mobs implementing IAlternatingSpellCaster.
	 * Recalculates at most once per second.
	 *
	 * @param mob The mob
	 * @param ironsHasCategory Function to check if Iron's Spells has specific category
	 * @param spellEngineHasCategory Function to check if Spell Engine has specific category
	 * @return "irons", "spell_engine", or null for alternating behavior
	 */
	public static String calculatePriority(Mob mob, CategoryChecker ironsHasCategory,
	                                       CategoryChecker spellEngineHasCategory) {
		// Only applies to alternating spell casters
		if (!(mob instanceof IAlternatingSpellCaster alternatingCaster)) {
			return null; // Pure spell systems don't need priority
		}

		// Only apply priority if mob has both systems
		if (!alternatingCaster.mobbility$hasBothSpellSystems()) {
			return null; // Single-system mobs don't need priority
		}

		// Tick count of the mob itself, so the throttle window is per mob; a lastUpdateTick of 0
		// on a young mob keeps the first 20 ticks on the cached value.
		int currentTick = mob.f_19797_;
		int lastUpdateTick = alternatingCaster.mobbility$getPriorityUpdateTick();

		// If priority was updated recently (within interval), return cached value
		if (currentTick - lastUpdateTick < PRIORITY_UPDATE_INTERVAL) {
			// Returns the cached value, which may be null (alternating), without consulting the
			// category checkers.
			return alternatingCaster.mobbility$getPrioritySystem();
		}

		// Recalculate priority (once per second)
		alternatingCaster.mobbility$setPriorityUpdateTick(currentTick);

		// Determine the primary spell need based on combat situation
		SpellNeed primaryNeed = determinePrimaryNeed(mob);

		// Select the best system for this need
		String priority = selectSystemForNeed(primaryNeed, ironsHasCategory, spellEngineHasCategory);

		// Log priority changes (only when priority actually changes to avoid spam)
		String oldPriority = alternatingCaster.mobbility$getPrioritySystem();
		// Stored even when null, so a cleared priority replaces any earlier one until the next
		// recalculation.
		alternatingCaster.mobbility$setPrioritySystem(priority);

		// Null and a string compare as different, so switching to or from alternating is logged
		// too.
		if (!Objects.equals(oldPriority, priority)) {
			MobbilityLogger.debug("[PRIORITY CHANGE] Mob {} - Need: {} | Priority: {} -> {}",
				mob.m_7755_().getString(),
				primaryNeed,
				oldPriority != null ? oldPriority : "none",
				priority != null ? priority : "none (alternating)");
		}

		return priority;
	}

	/**
	 * Determine what type of spell the mob primarily needs right now
	 * Based on combat situation: health, target, distance, line of sight
	 */
	private static SpellNeed determinePrimaryNeed(Mob mob) {
		LivingEntity target = mob.m_5448_();
		// Ratio of current to max health; 0.4 means 40%. Health is checked before target, so a
		// hurt mob asks for defense even with no target.
		float healthPercent = mob.m_21223_() / mob.m_21233_();

		// LOW HEALTH = Need defensive spells
		if (healthPercent < 0.4f) {
			return SpellNeed.DEFENSE;
		}

		// NO TARGET = Need support/utility spells
		if (target == null) {
			return SpellNeed.SUPPORT;
		}

		// Check distance and line of sight
		double distanceSquared = mob.m_20280_(target);
		// Thresholds below are in blocks; e.g. distanceSquared 100 gives distance 10, which falls
		// outside the "< 10" defense band.
		double distance = Math.sqrt(distanceSquared);
		boolean hasLineOfSight = mob.m_21574_().m_148306_(target);

		// TARGET TOO CLOSE (<3 blocks) = Need movement assistance
		if (distance < 3.0) {
			return SpellNeed.MOVEMENT;
		}

		// TARGET TOO FAR (>25 blocks) = Need movement assistance
		if (distance > 25.0) {
			return SpellNeed.MOVEMENT;
		}

		// NO LINE OF SIGHT = Need movement assistance
		if (!hasLineOfSight) {
			return SpellNeed.MOVEMENT;
		}

		// MEDIUM DISTANCE + LOWER HEALTH = Mix of defense and attack
		if (healthPercent < 0.6f && distance < 10.0) {
			return SpellNeed.DEFENSE;
		}

		// GOOD DISTANCE + HEALTHY = Attack!
		return SpellNeed.ATTACK;
	}

	/**
	 * Select the best spell system for the specified need.
	 * Returns null if both systems have (or lack) the category (alternate between them).
	 *
	 * @param need The spell need category
	 * @param ironsHasCategory Function to check if Iron's Spells has this category
	 * @param spellEngineHasCategory Function to check if Spell Engine has this category
	 */
	private static String selectSystemForNeed(SpellNeed need,
	                                          CategoryChecker ironsHasCategory,
	                                          CategoryChecker spellEngineHasCategory) {
		// Both checkers are always called, each with the same need.
		boolean ironsHas = ironsHasCategory.hasCategory(need);
		boolean spellEngineHas = spellEngineHasCategory.hasCategory(need);

		// If only one system has it, use that one
		if (ironsHas && !spellEngineHas) {
			return "irons";
		}

		if (spellEngineHas && !ironsHas) {
			return "spell_engine";
		}

		// If both or neither have it, return null (will alternate or use original logic)
		return null;
	}
}
