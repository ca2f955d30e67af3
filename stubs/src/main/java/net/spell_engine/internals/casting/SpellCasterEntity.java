// Stand-in for Spell Engine's SpellCasterEntity: an entity that holds the spell cast it is performing.
package net.spell_engine.internals.casting;

public interface SpellCasterEntity {
    void setSpellCastProcess(SpellCast.Process process);

    SpellCast.Process getSpellCastProcess();
}
