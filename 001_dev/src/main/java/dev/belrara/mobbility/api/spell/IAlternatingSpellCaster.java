package dev.belrara.mobbility.api.spell;

/**
 * Interface for Mobs that use alternating spell systems (switching between Iron's Spells and Spell Engine).
 *
 * Mobs implementing this interface support both Iron's Spells and Spell Engine systems,
 * and the spell resolver will alternate between them when both are available.
 */
public interface IAlternatingSpellCaster {

	/**
	 * Get which spell system was used last time (to alternate)
	 * @return "irons" or "spell_engine" or null if neither used yet
	 */
	String mobbility$getLastSpellSystem();

	/**
	 * Set which spell system was used this time (for alternation)
	 * @param system "irons" or "spell_engine"
	 */
	void mobbility$setLastSpellSystem(String system);

	/**
	 * Check if this mob has both spell systems available
	 * @return true if both Iron's Spells and Spell Engine spells are available
	 */
	boolean mobbility$hasBothSpellSystems();

	/**
	 * Set whether this mob has both spell systems
	 * @param hasBoth true if both systems available
	 */
	void mobbility$setHasBothSpellSystems(boolean hasBoth);

	/**
	 * Get the preferred spell system based on current combat state (dynamically updated).
	 * This can change during combat based on distance and line of sight.
	 *
	 * @return "irons" or "spell_engine" or null if no preference (use alternating)
	 */
	String mobbility$getPrioritySystem();

	/**
	 * Set the priority spell system (determined by distance/combat state)
	 * @param system "irons" or "spell_engine" or null to clear priority
	 */
	void mobbility$setPrioritySystem(String system);

	/**
	 * Get the tick when priority was last updated (for caching/throttling)
	 * @return tick number
	 */
	int mobbility$getPriorityUpdateTick();

	/**
	 * Set the tick when priority was last updated
	 * @param tick tick number
	 */
	void mobbility$setPriorityUpdateTick(int tick);
}
