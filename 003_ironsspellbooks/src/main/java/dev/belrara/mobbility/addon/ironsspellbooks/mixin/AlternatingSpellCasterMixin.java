package dev.belrara.mobbility.addon.ironsspellbooks.mixin;

import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Spell caster tracking - adds per-mob fields for alternating between spell systems.
 */
@Mixin(value = Mob.class)
public abstract class AlternatingSpellCasterMixin implements IAlternatingSpellCaster {

    // Spell system that was used for the last cast
    @Unique
    private String mobbility$lastSpellSystem = null;

    // Whether the mob has spells from both spell systems
    @Unique
    private boolean mobbility$hasBothSystems = false;

    // Cached spell system that currently has priority
    @Unique
    private String mobbility$prioritySystem = null;

    // Tick at which the priority was last updated
    @Unique
    private int mobbility$priorityUpdateTick = 0;

    /**
     * The value is stored as a plain string; the casting mixin writes "irons" after each completed
     * Iron's Spellbooks cast.
     */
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

    @Override
    public void mobbility$setHasBothSpellSystems(boolean hasBoth) {
        this.mobbility$hasBothSystems = hasBoth;
    }

    /**
     * The priority accessors carry no Override and are not part of the interface methods
     * overridden above, so callers reach them only through this type.
     */
    public String mobbility$getPrioritySystem() {
        return mobbility$prioritySystem;
    }

    public void mobbility$setPrioritySystem(String system) {
        this.mobbility$prioritySystem = system;
    }

    public int mobbility$getPriorityUpdateTick() {
        return mobbility$priorityUpdateTick;
    }

    /**
     * The tick is set by callers; nothing here advances it.
     */
    public void mobbility$setPriorityUpdateTick(int tick) {
        this.mobbility$priorityUpdateTick = tick;
    }
}
