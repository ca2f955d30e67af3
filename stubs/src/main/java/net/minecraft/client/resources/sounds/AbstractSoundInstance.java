// Stand-in for Minecraft's AbstractSoundInstance: a sound with its position, volume, pitch and looping.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    /** volume / pitch / x / y / z / looping / delay */
    protected float field_5442 = 1, field_5441 = 1;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446;
    protected int field_5451;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation method_4775() { return sound.method_14833(); }
}
