// Stand-in for Spell Engine's Sound: a sound of a spell, with volume and a randomized pitch.
package net.spell_engine.api.spell;

public class Sound {
    private String id;
    private float volume = 1;
    private float pitch = 1;
    private float randomness = 0.1f;

    public String id() { return id; }

    public float volume() { return volume; }

    public float randomizedPitch() {
        return pitch + (float) ((Math.random() * 2 - 1) * randomness);
    }
}
