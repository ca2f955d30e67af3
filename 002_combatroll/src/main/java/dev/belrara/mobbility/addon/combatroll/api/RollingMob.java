package dev.belrara.mobbility.addon.combatroll.api;

import dev.belrara.mobbility.addon.combatroll.roll.MobRollManager;

/**
 * Roll Combat Interface
 *
 * Extension point for entity mixins to enable mob dodge rolls.
 * Implemented on Mob class.
 */
public interface RollingMob {

    /**
     * Get the mob's roll manager
     * The manager handles enabling/disabling rolling capabilities
     * 
     * @return MobRollManager instance of this mob
     */
    MobRollManager mobbility$getRollManager();
}
