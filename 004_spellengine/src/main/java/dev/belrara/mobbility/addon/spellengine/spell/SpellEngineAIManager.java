package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineAttackGoal;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineCastGoal;
import dev.belrara.mobbility.addon.spellengine.goal.SpellEngineWizardGoal;
import dev.belrara.mobbility.addon.spellengine.mixin.MobAccessor;
import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;
import dev.belrara.mobbility.addon.spellengine.util.ItemTagHelper;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;

import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1355;
import net.minecraft.class_1799;

/**
 * Manages the AI system for Spell Engine mobs.
 * Decides which goal to use based on the mob's items and configuration.
 */
public class SpellEngineAIManager {

    private SpellEngineAIManager() {
        // Utility class, prevent instantiation
    }
    
    /**
     * Registers the appropriate Spell Engine AI goal for a mob.
     *
     * @param mob The mob to register goals for
     * @return true if a goal was registered, false otherwise
     */
    public static boolean registerSpellEngineAI(class_1308 mob) {
        // The loaded check runs first, so nothing else from Spell Engine is touched when it is
        // absent.
        if (!SpellEngineIntegration.isSpellEngineLoaded()) {
            return false;
        }
        
        if (!SpellEngineCastingManager.canCastSpellEngineSpells(mob)) {
            return false;
        }
        
        // Get all available spells for this mob
        List<SpellEngineIntegration.SpellEngineSpellData> allSpells = 
            SpellEngineCastingManager.getAllSpells(mob);
        
        // Passing the casting check isn't enough: a mob with no spells gets no goal.
        if (allSpells.isEmpty()) {
            return false;
        }
        
        // Determine if we have wizard items
        boolean hasWizardItem = hasWizardItem(mob);
        
        // Get the base attack interval
        int attackIntervalMin = ConfigCache.getAttackIntervalMin();
        int attackIntervalMax = ConfigCache.getAttackIntervalMax();
        
        // Access the mob's goal selector using our accessor mixin
        class_1355 goalSelector = ((MobAccessor)mob).getGoalSelector();
        
        // Check if the mob has both spell systems
        boolean hasBothSystems = false;
        // Mobs that don't implement IAlternatingSpellCaster always count as single-system.
        if (mob instanceof IAlternatingSpellCaster alternatingCaster) {
            hasBothSystems = alternatingCaster.mobbility$hasBothSpellSystems();
        }
        
        // Having both spell systems takes precedence, so a mob that qualifies gets the alternating
        // cast goal even when it holds a wizard item.
        if (hasBothSystems) {
            // Use the combined cast goal that allows alternating
            SpellEngineCastGoal castGoal = new SpellEngineCastGoal(
                mob, 
                attackIntervalMin, 
                attackIntervalMax
            );
            // Every branch registers exactly one goal at priority 2, with the same configured
            // interval bounds.
            goalSelector.method_6277(2, castGoal);
        } else {
            // Use the appropriate solo goal based on item type
            if (hasWizardItem) {
                SpellEngineWizardGoal wizardGoal = new SpellEngineWizardGoal(
                    mob,
                    1.0, // Base movement speed modifier
                    attackIntervalMin,
                    attackIntervalMax
                );
                goalSelector.method_6277(2, wizardGoal);
            } else {
                // Default to attack goal
                SpellEngineAttackGoal attackGoal = new SpellEngineAttackGoal(
                    mob,
                    attackIntervalMin,
                    attackIntervalMax
                );
                goalSelector.method_6277(2, attackGoal);
            }
        }
        
        return true;
    }
    
    /**
     * Checks if the mob can cast Spell Engine spells.
     */
    public static boolean hasSpellEngineItems(class_1308 mob) {
        // This is only the first gate of registerSpellEngineAI, so true here doesn't mean a goal
        // will be registered.
        return SpellEngineCastingManager.canCastSpellEngineSpells(mob);
    }
    
    /**
     * Checks if the mob has a wizard item in either main or off hand.
     */
    private static boolean hasWizardItem(class_1308 mob) {
        // Check main hand
        class_1799 mainHand = mob.method_6047();
        // Either hand is enough, and the main hand is checked first.
        if (ItemTagHelper.hasWizardTag(mainHand)) {
            return true;
        }
        
        // Check off hand
        class_1799 offHand = mob.method_6079();
        return ItemTagHelper.hasWizardTag(offHand);
    }
}
