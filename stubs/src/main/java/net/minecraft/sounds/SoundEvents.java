// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ARROW_SHOOT */
    public static final SoundEvent field_14600 = SoundEvent.method_47908(new ResourceLocation("entity.arrow.shoot"));
}
