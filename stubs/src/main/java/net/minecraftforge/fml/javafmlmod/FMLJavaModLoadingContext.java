// Stand-in for Forge's FMLJavaModLoadingContext: gives a mod under construction its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    /** The mod bus; the host's loader posts the lifecycle events on it. */
    public static final IEventBus MOD_BUS = new host.EventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return MOD_BUS; }
}
