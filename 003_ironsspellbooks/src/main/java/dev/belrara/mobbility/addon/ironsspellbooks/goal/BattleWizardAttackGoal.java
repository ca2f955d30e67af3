package dev.belrara.mobbility.addon.ironsspellbooks.goal;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;
import dev.belrara.mobbility.addon.ironsspellbooks.util.BattleWizardHelper;
import dev.belrara.mobbility.addon.ironsspellbooks.util.ConfigCache;
import dev.belrara.mobbility.addon.ironsspellbooks.util.ImmobilizationChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.WarlockAttackGoal;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;

/**
 * Battle Wizard combat AI - mixes spell casting with melee attacks.
 * 
 * Extends {@link WarlockAttackGoal} to leverage spell casting while adding
 * configurable melee attack behavior when in range.
 * 
 * <p><strong>Features:</strong></p>
 * <ul>
 *   <li>Inherits full spell casting logic from WarlockAttackGoal</li>
 *   <li>Configurable melee attack bias when close to target</li>
 *   <li>Low mana bonus for melee (increases bias when mana low)</li>
 *   <li>Works with mobs that have weapons equipped</li>
 * </ul>
 * 
 * @see WarlockAttackGoal
 */
public class BattleWizardAttackGoal extends WarlockAttackGoal {
    
    /**
     * Creates combat AI for a Battle Wizard.
     * 
     * @param mob Spell caster
     * @param speedModifier Movement speed during combat
     * @param minAttackInterval Minimum ticks between melee attacks
     * @param maxAttackInterval Maximum ticks between melee attacks
     */
    public BattleWizardAttackGoal(IMagicEntity mob, double speedModifier, 
                                   int minAttackInterval, int maxAttackInterval) {
        super(mob, speedModifier, minAttackInterval, maxAttackInterval);
        
        // Apply melee bias configuration from IronsSpellbooksConfig
        IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
        // Without a config, the bias range set by the parent constructor stays in place.
        if (config != null) {
            float meleeBiasMin = (float) config.battleWizard.meleeBiasMin.get().doubleValue();
            float meleeBiasMax = (float) config.battleWizard.meleeBiasMax.get().doubleValue();
            setMeleeBias(meleeBiasMin, meleeBiasMax);
        }
        
        // Configure melee attack interval
        setMeleeAttackInverval(minAttackInterval, maxAttackInterval);
    }
    
    @Override
    protected float meleeBias() {
        var config = ConfigCache.getConfig();
        
        // IMMOBILIZATION CHECK: Boost melee bias if target is immobilized
        if (this.target != null && config != null && config.battleWizard.meleeImmobilized.get()) {
            boolean targetImmobilized = ImmobilizationChecker.isImmobilized(this.target);
            if (targetImmobilized) {
                // Target is immobilized - force melee-dominant behavior
                return (float) config.battleWizard.immobilizedMeleeBias.get().doubleValue();
            }
        }
        
        float base = super.meleeBias();
        
        // Add bonus for low mana (fight melee when out of magic)
        MagicData magicData = MagicData.getPlayerMagicData(mob);
        float currentMana = magicData.getMana();
        float maxMana = (float) mob.m_21133_(AttributeRegistry.MAX_MANA.get());
        
        // A max mana of zero or less skips the low-mana bonus and also avoids dividing by zero
        // below.
        if (maxMana <= 0) return base;
        
        // Example: 20 mana out of 100 gives 0.2, which is below a threshold of 0.25, so the bonus
        // is added.
        float manaPercentage = currentMana / maxMana;
        
        // Use IronsSpellbooksConfig for low mana threshold and bonus
        if (config != null) {
            float lowManaThreshold = (float) config.battleWizard.lowManaThreshold.get().doubleValue();
            float lowManaBonus = (float) config.battleWizard.lowManaBonus.get().doubleValue();
            
            if (manaPercentage < lowManaThreshold) {
                base += lowManaBonus;  // Boost melee when mana critically low
            }
        }
        
        // The cap only limits the top end; with base 0.8 and a bonus of 0.3, the result is 0.95
        // instead of 1.1.
        return Math.min(base, 0.95f);  // Cap at 95% bias
    }
    
    /**
     * Melee range based on the held weapon's Bettercombat attack range,
     * scaled by the mob's size.
     */
    public float meleeRange() {
        // Any exception from the weapon lookup falls back to the same default of 3 times the mob's
        // scale, so this method always returns a value.
        try {
            // Get the mob's current equipment
            ItemStack weaponItem = this.mob.m_21205_();
            
            // Use Bettercombat WeaponAttributes API to get range
            WeaponAttributes attributes = WeaponRegistry.getAttributes(weaponItem);
            if (attributes != null) {
                // The held weapon's attack range is multiplied by the mob's scale; for example, a
                // range of 3.5 at scale 2 gives 7.
                return (float)(attributes.attackRange() * this.mob.m_6134_());
            }
            
            // No weapon attributes - use default range scaled by mob size
            return 3f * this.mob.m_6134_();
        } catch (Exception e) {
            // Fallback: default range scaled by mob size
            return 3f * this.mob.m_6134_();
        }
    }
    
    /**
     * Additionally requires the mob to still qualify as a Battle Wizard.
     */
    @Override
    public boolean m_8036_() {
        // The parent's start conditions are checked first, so the equipment check below runs only
        // when the goal could otherwise start.
        if (!super.m_8036_()) {
            return false;
        }
        
        // Verify we're a valid Battle Wizard (equipment check)
        if (this.mob instanceof PathfinderMob pathfinderMob) {
            boolean isBattleWizard = BattleWizardHelper.isBattleWizard(pathfinderMob);
            // A mob that no longer qualifies logs a warning each time this check runs and fails.
            if (!isBattleWizard) {
                MobbilityLogger.warn(
                    "[BATTLE WIZARD FAILED] Mob {} no longer valid Battle Wizard (equipment changed?)",
                    pathfinderMob.m_7755_().getString()
                );
            }
            return isBattleWizard;
        }
        
        return false;
    }
}
