package dev.belrara.mobbility.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.PresetManagerImpl;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Debug command for spawning mobs around the command source's position.
 * This is a purely debug feature.
 */
public class PolygonDebugCommand {

	private static final Set<UUID> polygonSpawnedMobs = Collections.synchronizedSet(new HashSet<>());
	private static final Random RANDOM = new Random();

	/**
	 * Helper class to store mob ID + preset name combination
	 */
	private static class PresetSpawnEntry {
		final String mobId;
		final String presetName;

		PresetSpawnEntry(String mobId, String presetName) {
			this.mobId = mobId;
			this.presetName = presetName;
		}
	}

	/**
	 * Spawn preset mobs and plain golems at random positions around the command source's position.
	 *
	 * @param context Command context
	 * @return 1 for success
	 */
	public static int spawnPolygon(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		int presetMobCount = IntegerArgumentType.getInteger(context, "presetMobs");
		int golemCount = IntegerArgumentType.getInteger(context, "golems");

		Vec3 centerPos = source.m_81371_();
		ServerLevel level = source.m_81372_();

		source.m_288197_(() -> Component.m_237113_(
			"Starting polygon spawn: " + presetMobCount + " preset mobs + " + golemCount + " golems..."
		), true);

		// Spawn as a server task, since entities may only be added on the server thread
		CompletableFuture.runAsync(() -> {
			try {
				int totalSpawned = 0;

				// Spawn preset mobs (mobs with active equipment presets)
				PresetManagerImpl presetManager = PresetManagerProvider.getInstance();

				// Collect all mob ID + preset combinations
				List<PresetSpawnEntry> allPresets = new ArrayList<>();

				// Gather all mobs with presets
				for (EntityType<?> entityType : BuiltInRegistries.f_256780_) {
					String mobId = BuiltInRegistries.f_256780_.m_7981_(entityType).toString();
					List<EquipmentPresetEntry> presets = presetManager.getPresetsForMob(mobId);

					for (EquipmentPresetEntry preset : presets) {
						allPresets.add(new PresetSpawnEntry(mobId, preset.getName()));
					}
				}

				// Spawn preset mobs - round-robin through all available presets
				if (!allPresets.isEmpty()) {
					// Shuffle for variety
					Collections.shuffle(allPresets, RANDOM);

					// Cycles through the shuffled list; e.g. 3 presets and 7 mobs spawn entries
					// 0,1,2,0,1,2,0. With no presets at all, no preset mobs spawn.
					for (int i = 0; i < presetMobCount; i++) {
						PresetSpawnEntry entry = allPresets.get(i % allPresets.size());
						if (spawnPresetMob(level, centerPos, entry.mobId, entry.presetName)) {
							totalSpawned++;
						}
					}
				}

				// Spawn plain golems (no equipment)
				for (int i = 0; i < golemCount; i++) {
					if (spawnGolem(level, centerPos)) {
						totalSpawned++;
					}
				}

				final int spawned = totalSpawned;
				source.m_288197_(() -> Component.m_237113_(
					"Polygon spawn complete: " + spawned + " mobs spawned"
				), true);
			} catch (Exception e) {
				MobbilityLogger.error("Polygon spawn failed", e);
				source.m_81352_(Component.m_237113_("Polygon spawn failed: " + e.getMessage()));
			}
		}, level.m_7654_());

		return 1;
	}

	/**
	 * Spawn a single mob with equipment preset.
	 */
	private static boolean spawnPresetMob(ServerLevel level, Vec3 center, String mobId, String presetName) {
		try {
			// Get entity type
			EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(mobId));
			if (entityType == null) return false;

			// Create mob
			Mob mob = (Mob) entityType.m_20615_(level);
			// A non-Mob type throws on the cast above and is counted as a failed spawn via the
			// catch.
			if (mob == null) return false;

			// Random position near center (within 8 blocks)
			Vec3 spawnPos = getRandomPosition(center, 8.0);
			mob.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, RANDOM.nextFloat() * 360, 0);

			// Apply preset
			if (!PresetManagerProvider.getInstance().applyPresetByName(mob, mobId, presetName)) return false;

			// Add invulnerability
			mob.m_7292_(new MobEffectInstance(MobEffects.f_19616_, Integer.MAX_VALUE, 255, false, false));
			mob.m_7292_(new MobEffectInstance(MobEffects.f_19617_, Integer.MAX_VALUE, 255, false, false));
			mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 255, false, false));

			// Spawn in world
			level.m_7967_(mob);
			// Tracked only after adding, so despawn later finds only mobs that reached the world.
			polygonSpawnedMobs.add(mob.m_20148_());

			return true;
		} catch (Exception e) {
			MobbilityLogger.error("Failed to spawn preset mob", e);
			return false;
		}
	}

	/**
	 * Spawn a single plain golem (no equipment).
	 */
	private static boolean spawnGolem(ServerLevel level, Vec3 center) {
		try {
			// Create golem
			Mob golem = EntityType.f_20460_.m_20615_(level);
			if (golem == null) return false;

			// Random position near center (within 8 blocks)
			Vec3 spawnPos = getRandomPosition(center, 8.0);
			golem.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, RANDOM.nextFloat() * 360, 0);

			// Add invulnerability
			golem.m_7292_(new MobEffectInstance(MobEffects.f_19616_, Integer.MAX_VALUE, 255, false, false));
			golem.m_7292_(new MobEffectInstance(MobEffects.f_19617_, Integer.MAX_VALUE, 255, false, false));
			golem.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 255, false, false));

			// Spawn in world
			level.m_7967_(golem);
			polygonSpawnedMobs.add(golem.m_20148_());

			return true;
		} catch (Exception e) {
			MobbilityLogger.error("Failed to spawn golem", e);
			return false;
		}
	}

	/**
	 * Get random position within radius of center.
	 */
	private static Vec3 getRandomPosition(Vec3 center, double radius) {
		double angle = RANDOM.nextDouble() * 2 * Math.PI;
		// Distance is uniform in [0, radius), which clusters points toward the centre; height
		// stays at the centre's Y.
		double distance = RANDOM.nextDouble() * radius;
		double x = center.f_82479_ + Math.cos(angle) * distance;
		double z = center.f_82481_ + Math.sin(angle) * distance;
		return new Vec3(x, center.f_82480_, z);
	}

	/**
	 * Despawn all mobs that were spawned by polygon spawn.
	 */
	public static int despawnPolygon(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerLevel level = source.m_81372_();

		int removed = 0;
		// Copies the set so removal during iteration is safe.
		List<UUID> toRemove = new ArrayList<>(polygonSpawnedMobs);

		for (UUID uuid : toRemove) {
			// Looked up only in the source's level; mobs in another level or unloaded return null,
			// are not counted, and are still dropped from tracking.
			Entity entity = level.m_8791_(uuid);
			if (entity != null) {
				entity.m_146870_();
				removed++;
			}
			polygonSpawnedMobs.remove(uuid);
		}

		final int count = removed;
		source.m_288197_(() -> Component.m_237113_(
			"Removed " + count + " polygon-spawned mobs"
		), true);

		return 1;
	}
}
