/*
 * Sets up the addon when the mod is constructed. It touches the preset manager, registers packets,
 * builds and loads two configs through the config API, and registers a spell-casting manager and
 * this instance on the Forge event bus. Both configs live in static fields read by static getters,
 * so the getters return null until the constructor has run. On server start, the registered
 * listener hands off to the category populator.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;
import dev.belrara.mobbility.addon.ironsspellbooks.config.SpellCategoriesConfig;
import dev.belrara.mobbility.addon.ironsspellbooks.network.ModPackets;
import dev.belrara.mobbility.addon.ironsspellbooks.spell.MobSpellCastingManager;
import dev.belrara.mobbility.addon.ironsspellbooks.spell.SpellCategoryPopulator;
import dev.belrara.mobbility.compat.PresetManager;
import dev.belrara.mobbility.util.MobbilityLogger;

import me.fzzyhmstrs.fzzy_config.api.ConfigApi;
import me.fzzyhmstrs.fzzy_config.api.RegisterType;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Main addon class for Iron's Spellbooks integration with Mobbility.
 */
@Mod("mobbility_irons_spellbooks")
public class IronsSpellbooksAddon {

    /**
     * Assigned in the constructor just before registration, because the supplier lambda given to
     * the config API reads this field.
     */
    private static IronsSpellbooksConfig config;
    private static SpellCategoriesConfig spellCategoriesConfig;

    public IronsSpellbooksAddon() {
        MobbilityLogger.info("[Iron's Spellbooks Addon] Initializing...");

        // Initialize preset systems first
        PresetManager.getInstance();  // Triggers initialization
        MobbilityLogger.info("[Iron's Spellbooks Addon] PresetManager initialized");

        // Register packets
        ModPackets.register();

        // Register configs (both main config and spell categories)
        config = new IronsSpellbooksConfig();
        // The supplier returns whatever the static field holds, so the assignment on the line
        // above must come first or the API would receive null.
        ConfigApi.registerAndLoadConfig(() -> config, RegisterType.BOTH);
        MobbilityLogger.info("[Iron's Spellbooks Addon] Main config registered");

        spellCategoriesConfig = new SpellCategoriesConfig();
        ConfigApi.registerAndLoadConfig(() -> spellCategoriesConfig, RegisterType.BOTH);
        MobbilityLogger.info("[Iron's Spellbooks Addon] Spell categories config registered");

        // Subscribe to Forge events
        MinecraftForge.EVENT_BUS.register(new MobSpellCastingManager());
        MobbilityLogger.info("[Iron's Spellbooks Addon] MobSpellCastingManager registered (automatic wizard AI on spawn)");
        // Registering this instance lets onServerStarting receive ServerStartingEvent; without it
        // the category populator would never be called.
        MinecraftForge.EVENT_BUS.register(this);

        MobbilityLogger.info("[Iron's Spellbooks Addon] Initialized successfully");
    }

    /**
     * Populate spell categories when the server is starting.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MobbilityLogger.info("[Iron's Spellbooks Addon] Server starting, populating spell categories...");
        // By server start the constructor has already loaded the spell categories config, so the
        // populator works against the loaded contents.
        SpellCategoryPopulator.populateIfEmpty();
    }

    /**
     * Get the addon's configuration
     */
    public static IronsSpellbooksConfig getConfig() {
        return config;
    }

    /**
     * Get the spell categories configuration
     */
    public static SpellCategoriesConfig getSpellCategoriesConfig() {
        return spellCategoriesConfig;
    }
}
