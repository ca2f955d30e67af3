// Stand-in for Spell Engine's ParticleBatch: particles a spell shows (the stand-in shows none).
package net.spell_engine.api.spell;

public class ParticleBatch {
    public String particle_id;
    public float count = 1;
}
