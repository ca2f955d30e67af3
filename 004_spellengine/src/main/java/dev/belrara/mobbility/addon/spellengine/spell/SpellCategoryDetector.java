package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration.SpellCategory;

import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Spell;

/**
 * Utility for detecting spell categories based on spell properties.
 * 
 * <p>Analyzes impact actions and targeting to categorize spells automatically.</p>
 */
public class SpellCategoryDetector {
    
    /**
     * Detects the category of a spell based on its properties.
     * 
     * <p>Detection logic:</p>
     * <ul>
     *   <li>DEFENSE: Target is SELF with beneficial status effects (shields, resistance)</li>
     *   <li>MOVEMENT: Has speed/charge/dash effects or TELEPORT actions</li>
     *   <li>SUPPORT: Has HEAL actions or beneficial status effects</li>
     *   <li>ATTACK: Has DAMAGE actions or harmful status effects</li>
     * </ul>
     * 
     * @param spell The spell to analyze
     * @return The detected category (ATTACK, DEFENSE, SUPPORT, or MOVEMENT)
     */
    public static SpellCategory detectCategory(Spell spell) {
        // A null spell falls back to ATTACK, matching the default used for spells without impacts.
        if (spell == null) {
            return SpellCategory.ATTACK;
        }
        
        // ARROW spells (SHOOT_ARROW release target) are always ATTACK
        if (spell.release != null && spell.release.target != null) {
            // Arrow spells are classified before impacts are inspected, so their effects never
            // change the result.
            if (spell.release.target.type == Spell.Release.Target.Type.SHOOT_ARROW) {
                return SpellCategory.ATTACK;
            }
        }
        
        if (spell.impact == null || spell.impact.length == 0) {
            return SpellCategory.ATTACK; // Default
        }
        
        boolean hasDamage = false;
        boolean hasHeal = false;
        boolean hasTeleport = false;
        boolean hasHarmfulEffect = false;
        boolean hasBeneficialEffect = false;
        boolean isSelfTarget = false;
        boolean hasMovementSpeed = false;
        
        // Check if targeting self
        if (spell.release != null && spell.release.target != null) {
            // Only the release target decides self-targeting; impacts that hit the caster
            // otherwise do not count.
            isSelfTarget = spell.release.target.type == Spell.Release.Target.Type.SELF;
        }
        
        // Check movement speed effect
        if (spell.cast != null && spell.cast.movement_speed > 1.0f) {
            hasMovementSpeed = true;
        }
        
        // Check impact actions and their intent
        for (Spell.Impact impact : spell.impact) {
            // Impacts with no action are skipped rather than failing classification.
            if (impact.action == null) continue;
            
            switch (impact.action.type) {
                // FIRE counts as damage, so fire-only spells become ATTACK.
                case FIRE, DAMAGE -> hasDamage = true;
                case HEAL -> hasHeal = true;
                case TELEPORT -> hasTeleport = true;
                case STATUS_EFFECT -> {
                    // Check if effect is harmful or beneficial
                    // StatusEffect is a configuration object, not a RegistryEntry
                    var effectData = impact.action.status_effect;
                    if (effectData != null && effectData.effect_id != null) {
                        // The effect id must be a valid identifier string; unknown registry ids
                        // return null and leave all flags unchanged.
                        class_2960 effectId = new class_2960(effectData.effect_id);
                        class_1291 effect = class_7923.field_41174.method_10223(effectId);
                        if (effect != null) {
                            if (effect.method_5573()) {
                                hasBeneficialEffect = true;
                                
                                // Check if it's movement-related by the status effect ID
                                String effectIdStr = effectData.effect_id.toLowerCase();
                                // Only beneficial effects are checked for movement, by substring
                                // on the id, so e.g. a harmful slowness effect stays ATTACK.
                                if (effectIdStr.contains("speed") || 
                                    effectIdStr.contains("charge") ||
                                    effectIdStr.contains("dash") ||
                                    effectIdStr.contains("haste") ||
                                    effectIdStr.contains("slow_falling") ||
                                    effectIdStr.contains("jump") ||
                                    effectIdStr.contains("levitation")) {
                                    hasMovementSpeed = true;
                                }
                            } else {
                                hasHarmfulEffect = true;
                            }
                        }
                    }
                }
                default -> {}
            }
        }
        
        // Classification logic with priority
        
        // Priority 1: If it deals damage or applies harmful effects, it's ATTACK
        if (hasDamage || hasHarmfulEffect) {
            return SpellCategory.ATTACK;
        }
        
        // Priority 2: If it moves/teleports (non-damage), it's MOVEMENT
        if (hasTeleport || hasMovementSpeed) {
            return SpellCategory.MOVEMENT;
        }
        
        // Priority 3: Self-targeted with beneficial effects = DEFENSE
        if (isSelfTarget && hasBeneficialEffect) {
            return SpellCategory.DEFENSE;
        }
        
        // Priority 4: Healing or buffs = SUPPORT
        if (hasHeal || hasBeneficialEffect) {
            return SpellCategory.SUPPORT;
        }
        
        // Default: ATTACK
        return SpellCategory.ATTACK;
    }
}
