// Stand-in for Forge's FMLLoader: the host runs as a dedicated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    /**
     * Always the dedicated server here; Forge returns the side that is actually running.
     */
    public static Dist getDist() { return Dist.DEDICATED_SERVER; }
}
