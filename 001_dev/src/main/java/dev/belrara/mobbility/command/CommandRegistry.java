package dev.belrara.mobbility.command;

import dev.belrara.mobbility.MobbilityConstants;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers Mobbility commands on the Forge event bus.
 * Commands are registered when the Forge RegisterCommandsEvent fires,
 * which works on both dedicated servers and integrated servers (singleplayer).
 */
@Mod.EventBusSubscriber(modid = MobbilityConstants.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandRegistry {

	private CommandRegistry() {
		// Utility class
	}

	/**
	 * Register commands through Fabric API's command callback (Fabric entry point).
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			MobbilityLogger.info("Registering Mobbility commands (Fabric)...");
			MobbilityCommands.register(dispatcher);
			MobbilityLogger.info("Mobbility commands registered");
		});
	}

	/**
	 * Register commands when the Forge command registration event fires.
	 * This is called for all server types (dedicated and integrated/singleplayer).
	 */
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		MobbilityLogger.info("Registering Mobbility commands (Forge)...");
		// Commands are registered into the dispatcher supplied by this event, so they exist for
		// whichever server fired it.
		MobbilityCommands.register(event.getDispatcher());
		MobbilityLogger.info("Mobbility commands registered");
	}
}
