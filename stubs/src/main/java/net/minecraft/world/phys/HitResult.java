// Stand-in for Minecraft's HitResult: what a ray hit, if anything.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getType */
    public abstract Type method_17783();

    public enum Type {
        MISS, BLOCK, ENTITY;

        public static final Type field_1333 = MISS;
    }
}
