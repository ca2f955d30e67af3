// Stand-in for Minecraft's SoundManager: the sounds the client plays (recorded, as the host has no audio); tickable
// sounds are ticked each client tick and end when they stop.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound played, in order. */
    public final List<SoundInstance> played = new CopyOnWriteArrayList<>();
    private final List<SoundInstance> playing = new CopyOnWriteArrayList<>();

    /** play */
    public void method_4872(SoundInstance sound) {
        played.add(sound);
        // Untickable sounds stay active until stopped; Minecraft's end when their audio finishes.
        playing.add(sound);
    }

    /** stop */
    public void method_4870(SoundInstance sound) { playing.remove(sound); }

    /** isActive */
    public boolean method_4877(SoundInstance sound) { return playing.contains(sound); }

    /** tick */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.method_4793()) tickable.method_16896();
                if (tickable.method_4793()) playing.remove(sound);
            }
        }
    }
}
