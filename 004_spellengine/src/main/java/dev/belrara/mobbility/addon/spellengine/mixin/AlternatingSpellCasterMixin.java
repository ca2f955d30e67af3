/*
 * Holds per-entity state, added to class_1308, for mobs that can cast from both Iron's Spells and
 * Spell Engine. The class only stores values, with plain getters and setters and no logic of its
 * own. The callers decide when to write each value. For example, the Spell Engine casting mixin
 * records "spell_engine" as the last system after a successful cast, but only when the has-both
 * flag is true. A null string means no value has been recorded yet.
 */
package dev.belrara.mobbility.addon.spellengine.mixin;

import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Mixin to implement IAlternatingSpellCaster interface
 * Stores state for alternating between Iron's Spells and Spell Engine
 */
@Mixin(class_1308.class)
public abstract class AlternatingSpellCasterMixin implements IAlternatingSpellCaster {
    
    /**
     * Stays null until a caller records a system; the Spell Engine casting mixin writes
     * "spell_engine" here.
     */
    @Unique
    private String mobbility$lastSpellSystem = null;
    
    /**
     * Defaults to false, so the casting mixin skips recording the last system until a caller sets
     * this to true.
     */
    @Unique
    private boolean mobbility$hasBothSystems = false;
    
    /**
     * Null until a caller sets a priority system; nothing in this class reads it.
     */
    @Unique
    private String mobbility$prioritySystem = null;
    
    @Unique
    private int mobbility$priorityUpdateTick = 0; // Last tick when priority was updated
    
    @Override
    public String mobbility$getLastSpellSystem() {
        return mobbility$lastSpellSystem;
    }
    
    @Override
    public void mobbility$setLastSpellSystem(String system) {
        this.mobbility$lastSpellSystem = system;
    }
    
    @Override
    public boolean mobbility$hasBothSpellSystems() {
        return mobbility$hasBothSystems;
    }
    
    public void mobbility$setHasBothSpellSystems(boolean hasBoth) {
        this.mobbility$hasBothSystems = hasBoth;
    }
    
    public String mobbility$getPrioritySystem() {
        return mobbility$prioritySystem;
    }
    
    public void mobbility$setPrioritySystem(String system) {
        this.mobbility$prioritySystem = system;
    }
    
    public int mobbility$getPriorityUpdateTick() {
        return mobbility$priorityUpdateTick;
    }
    
    public void mobbility$setPriorityUpdateTick(int tick) {
        this.mobbility$priorityUpdateTick = tick;
    }
}
