// Stand-in for Minecraft's ClipContext: a ray from one point to another, for a level's clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        // Keeps only the end point; the other arguments are dropped.
        this.to = to;
    }

    /** The ray's end. */
    public Vec3 getTo() { return to; }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;

        public static final Block field_17558 = COLLIDER;
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public static final Fluid field_1348 = NONE;
    }
}
