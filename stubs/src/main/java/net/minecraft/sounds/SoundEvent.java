// Stand-in for Minecraft's SoundEvent: a sound by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** createVariableRangeEvent */
    public static SoundEvent method_47908(ResourceLocation location) { return new SoundEvent(location); }

    /** getLocation */
    public ResourceLocation method_14833() { return location; }

    @Override
    public String toString() { return location.toString(); }
}
