// Stand-in for Iron's Spells 'n Spellbooks' AnimationHolder: the player animation a spell plays, or a pass.
package io.redspace.ironsspellbooks.api.util;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class AnimationHolder {
    private final ResourceLocation animation;
    public final boolean isPass;
    public final boolean animatesLegs;

    public AnimationHolder(String path, boolean animatesLegs) {
        this(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", path), false, animatesLegs);
    }

    private AnimationHolder(ResourceLocation animation, boolean isPass, boolean animatesLegs) {
        this.animation = animation;
        this.isPass = isPass;
        this.animatesLegs = animatesLegs;
    }

    public static AnimationHolder pass() {
        return new AnimationHolder(null, true, false);
    }

    public Optional<ResourceLocation> getForPlayer() {
        return Optional.ofNullable(animation);
    }
}
