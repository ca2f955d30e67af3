// Stand-in for Minecraft's BlockHitResult: the block a ray hit, or a miss.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    private BlockHitResult(boolean miss, Vec3 location) {
        super(location);
        this.miss = miss;
    }

    /** miss */
    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(true, location); }

    @Override
    public Type method_17783() { return miss ? Type.MISS : Type.BLOCK; }
}
