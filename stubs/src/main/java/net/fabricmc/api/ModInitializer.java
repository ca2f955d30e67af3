// Stand-in for Fabric Loader's ModInitializer: a "main" entrypoint, called by the host's loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
