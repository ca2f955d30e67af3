// Stand-in for Fabric Loader's ClientModInitializer: a "client" entrypoint, called by the host's loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
