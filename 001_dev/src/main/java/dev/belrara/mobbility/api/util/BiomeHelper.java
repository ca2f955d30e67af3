package dev.belrara.mobbility.api.util;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Helper class for biome and environmental checks.
 */
public class BiomeHelper {

	private BiomeHelper() {
		// Utility class
	}

	/**
	 * Check if a mob is on the surface (can see the sky above them).
	 * This means nothing solid blocks directly upward from their position.
	 *
	 * @param mob The mob to check
	 * @return true if the mob is on the surface (sky above), false if underground
	 */
	public static boolean isOnSurface(Mob mob) {
		Level level = mob.m_9236_();
		// Tested at the mob's block position, so a mob under any sky-blocking block counts as
		// underground.
		return level.m_45527_(mob.m_20183_());
	}

	/**
	 * Check if a mob is underground (cannot see the sky).
	 * This is the inverse of isOnSurface.
	 *
	 * @param mob The mob to check
	 * @return true if the mob is underground, false if on surface
	 */
	public static boolean isUnderground(Mob mob) {
		return !isOnSurface(mob);
	}
}
