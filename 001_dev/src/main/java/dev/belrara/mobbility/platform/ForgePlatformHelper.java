/*
 * Answers the shared code's platform questions on Forge. It returns a fixed platform name, looks
 * up a mod id in Forge's mod list, and compares the running distribution with the client
 * distribution.
 */
package dev.belrara.mobbility.platform;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;

/**
 * Forge implementation of the platform helper.
 */
public class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isPhysicalClient() {
        return FMLLoader.getDist() == Dist.CLIENT;
    }
}
