package dev.belrara.mobbility.addon.combatroll;

import dev.belrara.mobbility.addon.combatroll.config.CombatRollConfig;
import dev.belrara.mobbility.addon.combatroll.network.ModPackets;
import dev.belrara.mobbility.addon.combatroll.roll.MobRollEventHandler;
import dev.belrara.mobbility.util.MobbilityLogger;

import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import me.fzzyhmstrs.fzzy_config.api.RegisterType;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Combat Roll Addon for Forge
 *
 * Handles mob dodge rolls - mobs can dodge attacks with a roll animation
 */
@Mod("mobbility_combat_roll")
public class CombatRollAddonForge {
    /**
     * Set in the constructor and never reassigned, so getConfig() returns null only before this
     * mod has been constructed.
     */
    private static CombatRollConfig config;
    
    public CombatRollAddonForge() {
        MobbilityLogger.info("[Combat Roll Addon] Initializing (Forge)...");
        
        // Register config
        // Loads the config before the event handler is registered below, so handlers that read it
        // find it already set. BOTH registers it on the client and the server.
        config = ConfigApi.registerAndLoadConfig(CombatRollConfig::new, RegisterType.BOTH);
        
        MobbilityLogger.info("[Combat Roll Addon] Config registered");
        
        // Register setup callback
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        
        // Register event handlers
        MinecraftForge.EVENT_BUS.register(new MobRollEventHandler());
        
        MobbilityLogger.info("[Combat Roll Addon] Initialized successfully");
    }
    
    private void setup(FMLCommonSetupEvent event) {
        // Packet and handler registration is queued to run after the parallel setup phase instead
        // of on the setup worker thread.
        event.enqueueWork(() -> {
            ModPackets.register();
            MobRollEventHandler.register();
            MobbilityLogger.info("[Combat Roll Addon] Network packets and events registered");
        });
    }
    
    public static CombatRollConfig getConfig() {
        return config;
    }
}
