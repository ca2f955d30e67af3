/*
 * Handles a client's report that its player swung, and lets humanoid mobs in front of that player
 * try to roll away before the hit lands. The reported reach is checked and capped, then the server
 * collects mobs in a box around the player and keeps those inside a view cone. Each of those mobs
 * goes through a per-mob check: its roll manager is switched on by chance on first use, then roll
 * availability, whether it is tied to this player, and MobRollUtil.shouldDodge decide whether
 * MobRollUtil.executeRoll runs.
 */
package dev.belrara.mobbility.addon.combatroll.network;

import dev.belrara.mobbility.addon.combatroll.CombatRollAddonForge;
import dev.belrara.mobbility.addon.combatroll.api.RollingMob;
import dev.belrara.mobbility.addon.combatroll.config.CombatRollConfig;
import dev.belrara.mobbility.addon.combatroll.roll.MobRollManager;
import dev.belrara.mobbility.addon.combatroll.util.ConfigCache;
import dev.belrara.mobbility.addon.combatroll.util.MobRollUtil;
import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class C2SPlayerSwingNotificationPacket {
    // Same radius the roll event handler uses to find mobs facing an attack
    private static final double MAX_DETECTION_RANGE = 16.0;

    /**
     * Reach the client claims for the swing; it only sets the search box size, after validation in
     * handle.
     */
    private final double attackRange;

    public C2SPlayerSwingNotificationPacket(double attackRange) {
        this.attackRange = attackRange;
    }

    /**
     * Reads the single double that encode writes, so both must keep the same field order and type.
     */
    public C2SPlayerSwingNotificationPacket(FriendlyByteBuf buf) {
        this.attackRange = buf.readDouble();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(this.attackRange);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is no position or facing to search from.
            if (player == null) return;
            // A swing is a melee attack.
            if (!ConfigCache.getConfig().combatRoll.dodgeMeleeAttacks.get()) return;
            // A NaN, infinite or negative reach from the client is dropped rather than clamped.
            if (!Double.isFinite(attackRange) || attackRange < 0) return;
            // Example: a reported reach of 40 searches only 16 blocks, and a reach of 3.5 searches
            // 3.5.
            double searchRange = Math.min(attackRange, MAX_DETECTION_RANGE);

            // Get player position and look direction
            Vec3 playerPos = player.m_20182_();
            Vec3 lookVec = player.m_20154_();

            // Create AABB for nearby mobs
            AABB searchBox = player.m_20191_().m_82400_(searchRange);
            // The box grows the player's bounds on every side, so mobs behind the player are
            // collected too and only removed by the cone test below.
            List<Mob> nearbyMobs = player.m_9236_().m_45976_(Mob.class, searchBox);

            for (Mob mob : nearbyMobs) {
                // Check if mob is in player's line of sight
                Vec3 toMob = mob.m_20182_().m_82546_(playerPos).m_82541_();
                double dotProduct = lookVec.m_82526_(toMob);

                // toMob is made unit length before the dot product; if the look vector is also
                // unit length, 0.7 allows about 45.6 degrees off the look line.
                if (dotProduct > 0.7) { // ~45 degree cone
                    tryPredictiveDodge(mob, player);
                }
            }
        });
        // This runs at once and does not wait for the queued work above.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Steps match MobRollEventHandler.canMobDodge, except that the config here comes from
     * CombatRollAddonForge.getConfig and a null config ends the attempt.
     */
    private void tryPredictiveDodge(Mob mob, ServerPlayer player) {
        if (!(mob instanceof RollingMob rollingMob)) return;
        MobRollManager rollManager = rollingMob.mobbility$getRollManager();

        // Enable rolling on first use, by chance, for humanoid mobs only
        if (!rollManager.isEnabled()) {
            CombatRollConfig config = CombatRollAddonForge.getConfig();
            if (config == null) return;
            if (!ConfigCache.isEnabled() || EntityBlacklistCache.isBlacklisted(mob.m_6095_())) return;

            double spawnChance = config.combatRoll.mobRollChance.get();
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) return;
            // The same mobRollChance value gates the first enable here; with a value of 0.25,
            // about one mob in four gets rolling switched on.
            if (!(mob.m_217043_().m_188500_() < spawnChance)) return;

            rollManager.enable(mob);
        }

        // Check if mob can dodge
        if (!rollManager.isRollAvailable(mob)) return;
        // A mob that neither targets this player nor passes its own check against the player does
        // not react to the swing.
        if (mob.m_5448_() != player && !mob.m_6779_(player)) return;
        if (!MobRollUtil.shouldDodge(mob)) return;

        // Execute predictive dodge
        MobRollUtil.executeRoll(mob, rollManager, player.m_20182_());
        MobbilityLogger.debug("Predictive dodge: {} dodged attack from {}", 
            mob.m_6095_().m_20676_().getString(), player.m_7755_().getString());
    }
}
