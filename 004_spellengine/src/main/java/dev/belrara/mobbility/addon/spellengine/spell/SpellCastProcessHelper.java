package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;

import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

/**
 * Helper for managing SpellCast.Process instances.
 * 
 * <p>Encapsulates the creation and initialization of SpellCast.Process.</p>
 */
public class SpellCastProcessHelper {
    
    /**
     * Creates a new SpellCast.Process for a spell.
     * 
     * @param mob The mob casting the spell
     * @param spellData Spell data to create process for
     * @param castDurationTicks Duration of the cast in ticks
     * @return New SpellCast.Process instance
     */
    public static SpellCast.Process createProcess(
            class_1308 mob, 
            SpellEngineIntegration.SpellEngineSpellData spellData,
            int castDurationTicks) {
        
        class_2960 spellId = spellData.id;
        Spell spell = spellData.spell;
        // The start time is the world's game time, so cast progress is measured in world ticks.
        long startTime = mob.method_37908().method_8510();
        // Casting speed is fixed at normal speed; the cast length depends only on
        // castDurationTicks.
        float castSpeed = 1.0f;
        // Empty main hand falls back to AIR
        class_1792 item = class_1802.field_8162;
        if (!mob.method_6047().method_7960()) {
            item = mob.method_6047().method_7909();
        }
        
        return new SpellCast.Process(
            spellId,
            spell,
            item, // SpellCast.Process needs the item, not the ItemStack
            castSpeed,
            castDurationTicks,
            startTime
        );
    }
    
    /**
     * Sets the cast process on a mob's spell cast entity.
     * 
     * @param mob The mob to set process on
     * @param process The process to set (can be null to clear)
     */
    public static void setProcess(class_1308 mob, SpellCast.Process process) {
        // Mobs that are not SpellCasterEntity are silently ignored, so setting a process on them
        // has no effect.
        if (mob instanceof SpellCasterEntity caster) {
            caster.setSpellCastProcess(process);
        }
    }
    
    /**
     * Gets the current cast process from a mob.
     * 
     * @param mob The mob to get process from
     * @return Current process, or null if not casting
     */
    public static SpellCast.Process getProcess(class_1308 mob) {
        if (mob instanceof SpellCasterEntity caster) {
            return caster.getSpellCastProcess();
        }
        // Also null for any mob that is not a SpellCasterEntity, which callers cannot tell apart
        // from not casting.
        return null;
    }
    
    /**
     * Clears the cast process from a mob.
     * 
     * @param mob The mob to clear process from
     */
    public static void clearProcess(class_1308 mob) {
        setProcess(mob, null);
    }
    
    /**
     * Creates a cast process and sets it on the mob.
     * 
     * @param mob The mob casting the spell
     * @param spellData Spell to cast
     * @param castDurationTicks Total cast duration
     */
    public static void initializeProcess(
            class_1308 mob,
            SpellEngineIntegration.SpellEngineSpellData spellData,
            int castDurationTicks) {
        
        // Any existing process on the mob is replaced without being checked or cleared first.
        SpellCast.Process process = createProcess(mob, spellData, castDurationTicks);
        setProcess(mob, process);
    }
}
