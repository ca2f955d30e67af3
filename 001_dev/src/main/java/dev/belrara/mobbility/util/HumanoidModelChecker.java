package dev.belrara.mobbility.util;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Utility class to check if an entity uses a humanoid model.
 * This is used to determine if mobs should use cooldowns and mana.
 */
public class HumanoidModelChecker {
    private HumanoidModelChecker() {}

    /**
     * Checks if a mob uses a humanoid model by checking if it implements IAnimatedPlayer.
     *
     * @param mob The mob to check
     * @return true if the mob uses a humanoid model, false otherwise
     */
    public static boolean usesHumanoidModel(Mob mob) {
        return mob instanceof IAnimatedPlayer;
    }

    /**
     * Checks if an entity type uses a humanoid model by creating a temporary instance.
     * Note: This is a best-effort check and may not be 100% accurate for all cases.
     *
     * @param entityType The entity type to check
     * @return true if the entity type uses a humanoid model, false otherwise
     */
    public static boolean usesHumanoidModel(EntityType<? extends Mob> entityType) {
        // Create a temporary instance to check the model type; it is not added to any world
        try {
            // Builds a throwaway instance with a null level; constructors that need a level throw
            // and fall into the catch as false.
            Mob tempMob = entityType.m_20615_(null);
            if (tempMob == null) {
                return false;
            }

            // The temporary mob is never added to a world, so nothing spawns.
            return usesHumanoidModel(tempMob);
        } catch (Exception e) {
            MobbilityLogger.debug("Failed to check if {} uses HumanoidModel: {}",
                entityType.m_20675_(), e.getMessage());
            return false;
        }
    }

    /**
     * Checks if a mob should use cooldowns and mana based on its model type.
     *
     * @param mob The mob to check
     * @return true if the mob should use cooldowns and mana, false otherwise
     */
    public static boolean shouldUseCooldownsAndMana(Mob mob) {
        // Cooldowns and mana apply to exactly the mobs with the animated-player interface.
        return usesHumanoidModel(mob);
    }
}
