package dev.belrara.mobbility.api.spell;

/**
 * Minimal public interface for mixin coordination.
 */
public interface IMobbilitySpellCaster {
	/**
	 * Check if this mob is currently casting any spell
	 * @return true if casting is in progress
	 */
	boolean mobbility$isAnyCasting();
}
