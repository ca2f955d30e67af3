package dev.belrara.mobbility.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Registry for Mobbility commands.
 */
public class MobbilityCommands {

	// Command argument names
	private static final String MOB_TYPE_ARG = "mobType";
	private static final String PRESET_NAME_ARG = "presetName";

	private MobbilityCommands() {
		// Utility class
	}

	/**
	 * Creates a throwaway entity per registered type just to test whether it is a Mob; nothing is
	 * added to the world.
	 */
	private static final SuggestionProvider<CommandSourceStack> ENTITY_TYPE_SUGGESTIONS = (context, builder) -> {
		// Suggest all registered mob types
		BuiltInRegistries.f_256780_.forEach(entityType -> {
			if (entityType.m_20615_(context.getSource().m_81372_()) instanceof Mob) {
				builder.suggest(BuiltInRegistries.f_256780_.m_7981_(entityType).toString());
			}
		});
		return builder.buildFuture();
	};

	private static final SuggestionProvider<CommandSourceStack> PRESET_NAME_SUGGESTIONS = (context, builder) -> {
		try {
			// Get the mob type from previous argument
			ResourceLocation mobTypeId = ResourceLocationArgument.m_107011_(context, MOB_TYPE_ARG);
			String mobId = mobTypeId.toString();

			// Get presets for this mob type
			List<EquipmentPresetEntry> presets = PresetManagerProvider.getInstance().getPresetsForMob(mobId);

			// Suggest preset names
			presets.forEach(preset -> builder.suggest(preset.getName()));
		} catch (Exception e) {
			// Blank suggestions are acceptable
			MobbilityLogger.debug("Error getting preset suggestions: {}", e.getMessage());
		}

		return builder.buildFuture();
	};

	/**
	 * Register all Mobbility commands to the dispatcher
	 * @param dispatcher the command dispatcher from the event
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
			Commands.m_82127_("mobbility")
				.requires(source -> source.m_6761_(2)) // Require operator permission
				.then(Commands.m_82127_("spawn")
					.then(Commands.m_82129_(MOB_TYPE_ARG, ResourceLocationArgument.m_106984_())
						.suggests(ENTITY_TYPE_SUGGESTIONS)
						.then(Commands.m_82129_(PRESET_NAME_ARG, StringArgumentType.word())
							.suggests(PRESET_NAME_SUGGESTIONS)
							.executes(MobbilityCommands::spawnMob)
							.then(Commands.m_82129_("position", Vec3Argument.m_120841_())
								.executes(MobbilityCommands::spawnMobAtPosition)
							)
						)
					)
				)
				.then(Commands.m_82127_("debug")
					.then(Commands.m_82127_("polygon")
						.then(Commands.m_82127_("spawn")
							.then(Commands.m_82129_("presetMobs", IntegerArgumentType.integer(0, 1000))
								.then(Commands.m_82129_("golems", IntegerArgumentType.integer(0, 1000))
									.executes(PolygonDebugCommand::spawnPolygon)
								)
							)
						)
						.then(Commands.m_82127_("despawn")
							.executes(PolygonDebugCommand::despawnPolygon)
						)
					)
				)
		);
	}

	/**
	 * Spawn a mob with the specified preset at the command source's position.
	 */
	private static int spawnMob(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		Vec3 pos = source.m_81371_();
		return spawnMobAtPosition(context, pos);
	}

	/**
	 * Spawn a mob with the specified preset at a custom position.
	 */
	private static int spawnMobAtPosition(CommandContext<CommandSourceStack> context) {
		Vec3 pos = Vec3Argument.m_120844_(context, "position");
		return spawnMobAtPosition(context, pos);
	}

	/**
	 * Core spawn logic.
	 */
	private static int spawnMobAtPosition(CommandContext<CommandSourceStack> context, Vec3 pos) {
		CommandSourceStack source = context.getSource();

		try {
			// Get arguments
			ResourceLocation mobTypeId = ResourceLocationArgument.m_107011_(context, MOB_TYPE_ARG);
			String presetName = StringArgumentType.getString(context, PRESET_NAME_ARG);

			// Get entity type directly from registry
			EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7745_(mobTypeId);

			// Create mob
			Mob mob = (Mob) entityType.m_20615_(source.m_81372_());
			if (mob == null) {
				source.m_81352_(Component.m_237113_("Failed to create mob of type: " + mobTypeId));
				return 0;
			}

			// Set position before applying preset
			mob.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0f, 0.0f);

			// Cache the mob ID string to avoid repeated toString() calls
			String mobId = mobTypeId.toString();

			// Apply preset using global API
			boolean success = PresetManagerProvider.getInstance().applyPresetByName(mob, mobId, presetName);

			// On failure the mob was never added to the world, so nothing needs removing.
			if (!success) {
				source.m_81352_(Component.m_237113_("Failed to apply preset: " + presetName));
				return 0;
			}

			// Spawn the mob in the world
			source.m_81372_().m_7967_(mob);

			// Success feedback
			source.m_288197_(() -> Component.m_237113_(
				String.format("Spawned %s with preset '%s' at (%.1f, %.1f, %.1f)",
					mob.m_6095_().m_20676_().getString(),
					presetName,
					pos.f_82479_, pos.f_82480_, pos.f_82481_)
			), true);

			MobbilityLogger.debug("Command: Spawned {} with preset '{}' at ({}, {}, {})",
				mob.m_6095_().m_20676_().getString(),
				presetName,
				pos.f_82479_, pos.f_82480_, pos.f_82481_);

			// Brigadier treats the returned count as the command result; 0 marks failure.
			return 1;

		} catch (Exception e) {
			source.m_81352_(Component.m_237113_("Failed to spawn mob: " + e.getMessage()));
			MobbilityLogger.error("Command failed to spawn mob", e);
			return 0;
		}
	}
}
