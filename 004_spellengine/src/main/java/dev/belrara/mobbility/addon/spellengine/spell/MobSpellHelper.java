package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.particle.ParticleHelper;
import net.spell_power.api.SpellPower;

/**
 * Adapter for SpellHelper methods that handles mobs.
 * Wraps SpellHelper methods and gracefully handles failures for non-player casters.
 */
public class MobSpellHelper {

    /**
     * Performs spell impacts for a mob caster.
     * This is a safe wrapper around SpellHelper.performImpacts() that handles mob-specific issues.
     * AREA spells are handled by a mob-compatible implementation.
     */
    public static boolean performImpacts(class_1937 world, class_1308 caster, class_1309 target,
                                        class_1297 aoeSource, SpellInfo spellInfo,
                                        SpellHelper.ImpactContext context) {
        Spell spell = spellInfo.spell();
        
        // Ensures a position is always present, taking the target's position first and the
        // caster's otherwise.
        if (context.position() == null) {
            class_243 position;
            if (target != null) {
                position = target.method_19538();
            } else {
                position = caster.method_19538();
            }
            context = context.position(position);
        }
        
        // Handle area spells (when the spell type matches)
        if (spell.release != null && spell.release.target != null && 
            spell.release.target.type == Spell.Release.Target.Type.AREA) {
            // AREA spells skip SpellHelper entirely and use the local implementation below.
            return performAreaImpact(world, caster, target, spellInfo, context);
        }
        
        // For all other spells, call SpellHelper.performImpacts()
        try {
            return SpellHelper.performImpacts(world, caster, target, aoeSource, spellInfo, context);
        } catch (NullPointerException e) {
            MobbilityLogger.error("Failed to perform impacts for spell {}: {}", spellInfo.id(), e.getMessage());
            return false;
        } catch (ClassCastException e) {
            // A ClassCastException is taken to mean the spell requires a player caster.
            MobbilityLogger.warn("Spell {} requires player caster, skipping for mob: {}", spellInfo.id(), e.getMessage());
            return false;
        } catch (Exception e) {
            MobbilityLogger.error("Failed to perform impacts for spell {}: {}", spellInfo.id(), e.getMessage());
            return false;
        }
    }

    /**
     * Shoots a projectile for a mob caster.
     * Wraps SpellHelper.shootProjectile() with mob-safe handling.
     */
    public static void shootProjectile(class_1937 world, class_1308 caster, class_1297 target,
                                      SpellInfo spellInfo, SpellHelper.ImpactContext context) {
        try {
            SpellHelper.shootProjectile(world, caster, target, spellInfo, context);
        } catch (ClassCastException e) {
            MobbilityLogger.warn("Spell {} requires player caster for projectile, skipping for mob: {}", 
                                spellInfo.id(), e.getMessage());
        } catch (Exception e) {
            MobbilityLogger.error("Failed to shoot projectile for spell {}: {}", 
                                 spellInfo.id(), e.getMessage());
        }
    }

    /**
     * Falls a projectile (meteor strike) for a mob caster.
     * Wraps SpellHelper.fallProjectile() with mob-safe handling.
     */
    public static void fallProjectile(class_1937 world, class_1308 caster, class_1297 target,
                                     SpellInfo spellInfo, SpellHelper.ImpactContext context) {
        try {
            SpellHelper.fallProjectile(world, caster, target, spellInfo, context);
        } catch (ClassCastException e) {
            MobbilityLogger.warn("Spell {} requires player caster for meteor, skipping for mob: {}", 
                                spellInfo.id(), e.getMessage());
        } catch (Exception e) {
            MobbilityLogger.error("Failed to shoot meteor for spell {}: {}", 
                                 spellInfo.id(), e.getMessage());
        }
    }

    /**
     * Performs an area impact (AoE spell) for a mob caster.
     * Mob-compatible version of the AREA target type handling.
     *
     * @param world The world
     * @param caster The caster entity
     * @param ignoredTarget The target entity (ignored for AoE, prevents double hit)
     * @param spellInfo The spell being cast
     * @param context The impact context
     * @return True if any entities were hit
     */
    private static boolean performAreaImpact(class_1937 world, class_1308 caster, 
                                            class_1309 ignoredTarget, SpellInfo spellInfo, 
                                            SpellHelper.ImpactContext context) {
        Spell spell = spellInfo.spell();
        
        // Get spell power (handle null context power for mobs)
        SpellPower.Result power = context.power();
        if (power == null) {
            // Falls back to the caster's attribute-based power when the context has none.
            power = SpellEngineIntegration.getSpellPower(caster, spell.school);
        }
        
        // Range comes from the spell; the area config may scale the vertical range
        float range = spell.range;
        float verticalRange = range;
        if (spell.release.target.area != null) {
            // Only the vertical half-extent scales; the horizontal range stays at spell.range.
            verticalRange *= spell.release.target.area.vertical_range_multiplier;
        }
        
        class_243 center = caster.method_19538();
        
        // Create bounding box for area
        class_238 box = new class_238(
            center.field_1352 - range, center.field_1351 - verticalRange, center.field_1350 - range,
            center.field_1352 + range, center.field_1351 + verticalRange, center.field_1350 + range
        );
        
        // Get all entities in range
        List<class_1309> entities = world.method_18467(class_1309.class, box);
        
        // Calculate spell damage
        // Use direct spell power instead of spell damage formula
        float baseDamage = 0;
        float knockbackStrength = 0;
        // Damage is summed across all impacts, while knockback keeps only the last positive value.
        if (spell.impact != null && spell.impact.length > 0) {
            for (var impact : spell.impact) {
                if (impact.action != null && impact.action.damage != null) {
                    baseDamage += impact.action.damage.spell_power_coefficient * power.baseValue();
                    
                    // Track knockback strength from spell definition
                    if (impact.action.damage.knockback > 0) {
                        knockbackStrength = impact.action.damage.knockback;
                    }
                }
            }
        }
        
        // Apply Haste for channeled spells
        float finalDamage = baseDamage * context.total();
        if (context.isChanneled()) {
            finalDamage *= SpellPower.getHaste(caster, spell.school);
        }

        int hitCount = 0;
        // Apply effects to entities in range
        for (class_1309 entity : entities) {
            // Skip caster (AoE spells don't affect the caster)
            if (entity == caster) {
                continue;
            }

            // Check if entity is within range
            // The box corners are further away than range, so this trims the box to an ellipsoid
            // around the caster: range across, verticalRange up and down.
            double dy = (entity.method_23318() - caster.method_23318()) * range / verticalRange;
            double distance = Math.sqrt(entity.method_5649(caster.method_23317(), entity.method_23318(), caster.method_23321()) + dy * dy);
            if (distance > range) {
                continue;
            }
            
            // Check friendly fire config
            if (ConfigCache.preventFriendlyFire()) {
                // With friendly fire prevented, other mobs are hit only if they are the caster's
                // current target; non-mob entities such as players are always hit.
                if (entity instanceof class_1308) {
                    class_1309 casterTarget = caster.method_5968();
                    if (casterTarget != entity) {
                        continue; // Skip entities that aren't the caster's target
                    }
                }
            }
            
            // Apply damage with appropriate damage source
            boolean damaged = entity.method_5643(caster.method_48923().method_48812(caster), finalDamage);
            if (damaged) {
                // Apply knockback if specified
                if (knockbackStrength > 0) {
                    // Knockback pushes away from the given direction, here the caster's
                    double dx = caster.method_23317() - entity.method_23317();
                    double dz = caster.method_23321() - entity.method_23321();
                    entity.method_6005(knockbackStrength * context.total(), dx, dz);
                }
                
                // Send particle effects if specified
                if (spell.impact != null && spell.impact.length > 0) {
                    for (var impact : spell.impact) {
                        if (impact.particles != null) {
                            // The particle scale is critical damage plus 1.
                            ParticleHelper.sendBatches(entity, impact.particles, (float) (power.criticalDamage() + 1.0), 
                                PlayerLookup.tracking(entity));
                        }
                    }
                }
                hitCount++;
            }
        }
        
        // Returns true only if at least one entity actually took damage.
        return hitCount > 0;
    }
}
