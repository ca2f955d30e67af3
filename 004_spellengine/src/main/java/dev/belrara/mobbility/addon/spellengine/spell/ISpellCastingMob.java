package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;

import net.minecraft.class_1308;

/**
 * Interface for mobs that can cast spells from Spell Engine.
 *
 * <p>The cast methods are not named isCasting, cancelCast and castComplete: the Iron's Spells addon gives every mob
 * Iron's IMagicEntity, whose methods have those names, and a mob can have only one method of each name.
 */
public interface ISpellCastingMob {

    /**
     * Gets the spell cast data for this mob.
     */
    SpellCastData getSpellCastData();

    /**
     * Gets the spell cooldown manager for this mob.
     */
    SpellCooldownManager getCooldownManager();

    /**
     * Checks if the mob is currently casting a spell.
     *
     */
    default boolean isCastingSpell() {
        // Delegates to the cast data, so getSpellCastData must return a non-null instance for this
        // to work.
        return getSpellCastData().isCasting();
    }

    /**
     * Initiates a spell cast for this mob.
     *
     * @param spellData The spell data to cast
     */
    void initiateCastSpell(SpellEngineIntegration.SpellEngineSpellData spellData);

    /**
     * Cancels the current spell cast.
     */
    void cancelSpellCast();

    /**
     * Called when a cast finishes on its own, as opposed to cancelSpellCast, which ends it early.
     */
    void spellCastComplete();

    /**
     * Gets the mob this interface is implemented on.
     */
    class_1308 asMob();
}
