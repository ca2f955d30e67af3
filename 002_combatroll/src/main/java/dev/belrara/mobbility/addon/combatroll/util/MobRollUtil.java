/*
 * Picks a direction for a mob's dodge roll relative to a threat position and carries the roll out.
 * executeRoll() picks a strategy weighted by m_21223_() / m_21233_() and turns it into a
 * horizontal unit vector. It sets yaw from that vector, has MobRollManager perform the roll and
 * fires MOB_ROLL_START. It then sets horizontal velocity, tries to grant invulnerability ticks
 * through reflection, and sends S2CStartMobRollPacket to tracking players. shouldDodge() is a
 * separate gate comparing a draw against the configured chance.
 */
package dev.belrara.mobbility.addon.combatroll.util;

import dev.belrara.mobbility.addon.combatroll.CombatRollAddonForge;
import dev.belrara.mobbility.addon.combatroll.config.CombatRollConfig;
import dev.belrara.mobbility.addon.combatroll.network.ModPackets;
import dev.belrara.mobbility.addon.combatroll.network.S2CStartMobRollPacket;
import dev.belrara.mobbility.addon.combatroll.roll.MobRollManager;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class MobRollUtil {

    private MobRollUtil() {}

    public enum RollStrategy {
        AWAY,
        BEHIND,
        SIDEWAYS
    }

    public static Vec3 calculateRollDirection(Mob mob, Vec3 threatPos) {
        RollStrategy strategy = chooseRollStrategy(mob);
        return calculateRollDirection(mob, threatPos, strategy);
    }

    public static Vec3 calculateRollDirection(Mob mob, Vec3 threatPos, RollStrategy strategy) {
        Vec3 mobPos = mob.m_20182_();
        // BEHIND and SIDEWAYS rotate this vector pointing at the threat, while the default case
        // builds the opposite vector itself.
        Vec3 toThreat = threatPos.m_82546_(mobPos).m_82541_();

        return switch (strategy) {
            case BEHIND -> {
                // Roll towards the threat (behind them)
                double variance = (mob.m_217043_().m_188500_() - 0.5) * Math.PI / 12; // ±7.5 degrees
                yield rotateDirection(toThreat, variance);
            }

            case SIDEWAYS -> {
                // Roll perpendicular to threat (90 degrees)
                double sideAngle = mob.m_217043_().m_188499_() ? Math.PI / 2 : -Math.PI / 2;
                sideAngle += (mob.m_217043_().m_188500_() - 0.5) * Math.PI / 12; // ±7.5 degrees
                yield rotateDirection(toThreat, sideAngle);
            }

            default -> {
                // Roll away from threat ± 15 degrees
                Vec3 awayFromThreat = mobPos.m_82546_(threatPos).m_82541_();
                double variance = (mob.m_217043_().m_188500_() - 0.5) * Math.PI / 6; // ±15 degrees
                yield rotateDirection(awayFromThreat, variance);
            }
        };
    }

    private static RollStrategy chooseRollStrategy(Mob mob) {
        // Thresholds are strict: 14/20 = 0.7 falls in the wounded band, and with a draw of 0.5
        // gives SIDEWAYS since 0.2 ≤ 0.5 < 0.6.
        float healthPercent = mob.m_21223_() / mob.m_21233_();
        double roll = mob.m_217043_().m_188500_();

        // Higher health = more likely to go behind
        // Lower health = more likely to retreat
        if (healthPercent > 0.7f) {
            // Healthy: 40% behind, 30% sideways, 30% away
            if (roll < 0.4) return RollStrategy.BEHIND;
            if (roll < 0.7) return RollStrategy.SIDEWAYS;
            return RollStrategy.AWAY;
        } else if (healthPercent > 0.3f) {
            // Wounded: 20% behind, 40% sideways, 40% away
            if (roll < 0.2) return RollStrategy.BEHIND;
            if (roll < 0.6) return RollStrategy.SIDEWAYS;
            return RollStrategy.AWAY;
        } else {
            // Critical: 10% behind, 20% sideways, 70% away
            if (roll < 0.1) return RollStrategy.BEHIND;
            if (roll < 0.3) return RollStrategy.SIDEWAYS;
            return RollStrategy.AWAY;
        }
    }

    private static Vec3 rotateDirection(Vec3 direction, double angleRadians) {
        // Rotate the direction vector around the Y axis by the given angle
        double cos = Math.cos(angleRadians);
        double sin = Math.sin(angleRadians);

        // A 2D rotation of (x, z) with Y forced to 0 and the result renormalized, so a threat
        // above or below still yields a horizontal roll.
        return new Vec3(
                direction.f_82479_ * cos - direction.f_82481_ * sin,
                0,
                direction.f_82479_ * sin + direction.f_82481_ * cos
        ).m_82541_();
    }

    public static void rotateMobToDirection(Mob mob, Vec3 rollDirection) {
        // Calculate target rotation
        float targetYaw = (float)(Math.atan2(rollDirection.f_82481_, rollDirection.f_82479_) * (180.0 / Math.PI)) - 90.0F;

        // Apply rotation
        mob.m_146922_(targetYaw);
        mob.f_19859_ = targetYaw;
        mob.m_5616_(targetYaw);
        mob.f_20886_ = targetYaw;
    }

    public static void applyRollVelocity(Mob mob, Vec3 rollDirection) {
        double rollDistance = MobRollManager.getRollDistance(mob);
        // Speed scales linearly with distance: a roll distance of 4 gives 1.9.
        double rollSpeed = rollDistance * 0.475;

        Vec3 velocity = rollDirection.m_82490_(rollSpeed);
        // The current Y component is kept, so only horizontal motion is replaced.
        mob.m_20334_(velocity.f_82479_, mob.m_20184_().f_82480_, velocity.f_82481_);
        mob.f_19812_ = true;
    }

    public static void executeRoll(Mob mob, MobRollManager rollManager, Vec3 threatPos) {
        // The direction is computed once and shared by rotation, event, velocity and packet, so
        // server motion and the client packet use the same randomized vector.
        Vec3 rollDirection = calculateRollDirection(mob, threatPos);
        rotateMobToDirection(mob, rollDirection);
        rollManager.performRoll(mob);
        MobbilityEvents.MOB_ROLL_START.invoke(handler -> handler.onMobRollStart(mob, rollDirection));
        applyRollVelocity(mob, rollDirection);
        applyInvulnerabilityFrames(mob);
        ModPackets.sendToPlayersTrackingEntity(mob, new S2CStartMobRollPacket(mob, rollDirection));
    }

    private static void applyInvulnerabilityFrames(Mob mob) {
        try {
            // Reflection keeps the combat-roll API optional: a missing class lands in the
            // ClassNotFoundException branch and the roll goes ahead without invulnerability.
            Class<?> rollInvulnerableClass = Class.forName("net.combatroll.api.RollInvulnerable");
            if (rollInvulnerableClass.isInstance(mob)) {
                // Get invulnerability ticks from combat-roll config
                Class<?> combatRollClass = Class.forName("net.combatroll.CombatRoll");
                // get(null) reads a static field; the tick count is then read from a public field
                // of that object.
                Object config = combatRollClass.getField("config").get(null);
                int invulnerableTicks = config.getClass()
                        .getField("invulnerable_ticks_upon_roll")
                        .getInt(config);

                if (invulnerableTicks > 0) {
                    rollInvulnerableClass.getMethod("setRollInvulnerableTicks", int.class)
                            .invoke(mob, invulnerableTicks);
                }
            }
        } catch (ClassNotFoundException e) {
            // Combat-roll not present, ignore
        } catch (Exception e) {
            // Other reflection failures, such as a missing field or method or an invocation error,
            // are logged and swallowed, so they never interrupt executeRoll.
            MobbilityLogger.error("Failed to apply invulnerability frames to mob: {}", e.getMessage());
        }
    }

    public static boolean shouldDodge(Mob mob) {
        CombatRollConfig config = CombatRollAddonForge.getConfig();
        if (config == null) {
            return false;
        }

        double rollChance = config.combatRoll.mobRollChance.get();
        // E.g. with mobRollChance 0.25, a draw of 0.2 returns true and 0.3 returns false.
        return mob.m_217043_().m_188500_() < rollChance;

    }
}
