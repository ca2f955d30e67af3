/*
 * Gives callers a mob's roll animation layer and adjustment modifier; both return null for mobs
 * skipped at construction.
 */
package dev.belrara.mobbility.addon.combatroll.api;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;

/**
 * Interface to add animation methods to mobs
 */
public interface MobRollAccess {
    ModifierLayer<IAnimation> mobbility$getRollAnimationLayer();
    AdjustmentModifier mobbility$getRollAdjustmentModifier();
}
