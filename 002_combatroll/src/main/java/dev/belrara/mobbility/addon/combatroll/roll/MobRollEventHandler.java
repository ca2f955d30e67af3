/*
 * Turns combat events into evasive rolls by mobs that can roll. Hits, bow shots, crossbow or
 * trident releases and spell casts each find the threatened mobs in their own way. canMobDodge
 * then handles first-time enabling and availability, a chance check picks who dodges, and
 * performEvasiveRoll passes the threat's position to MobRollUtil.executeRoll. A dodged hit is also
 * cancelled, so its damage does not apply.
 */
package dev.belrara.mobbility.addon.combatroll.roll;

import dev.belrara.mobbility.addon.combatroll.api.RollingMob;
import dev.belrara.mobbility.addon.combatroll.util.ConfigCache;
import dev.belrara.mobbility.addon.combatroll.util.MobRollUtil;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.HumanoidModelChecker;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MobRollEventHandler {

    public static void register() {
        // Subscribe to Mobbility events
        MobbilityEvents.SPELL_CAST_START.register(MobRollEventHandler::onSpellCastStart);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        if (!(target instanceof Mob targetMob)) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Damage through a projectile is a ranged attack, anything else a melee one.
        boolean ranged = event.getSource().m_7640_() instanceof Projectile;
        var settings = ConfigCache.getConfig().combatRoll;
        // The source's direct entity decides which toggle applies: a projectile reads
        // dodgeRangedAttacks, and a sword hit or any other direct damage reads dodgeMeleeAttacks.
        if (!(ranged ? settings.dodgeRangedAttacks : settings.dodgeMeleeAttacks).get()) return;

        // Don't dodge self, or an attacker the mob is already aggressively targeting
        if (target == attacker) return;
        // A mob that already targets this hitter and passes its own aggression check takes the hit
        // instead of rolling.
        if (targetMob.m_5448_() == attacker && targetMob.m_5912_()) return;

        // canMobDodge can switch a mob's rolling on as a side effect, even when shouldDodge then
        // says no.
        if (!canMobDodge(targetMob, attacker)) return;

        // Try to dodge
        if (MobRollUtil.shouldDodge(targetMob)) {
            performEvasiveRoll(targetMob, attacker.m_20182_());
            // Cancelling makes the dodge count, so the hit deals no damage to the rolling mob.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onArrowLoose(ArrowLooseEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (!ConfigCache.getConfig().combatRoll.dodgeRangedAttacks.get()) return;

        Player shooter = event.getEntity();
        int charge = event.getCharge();
        // Shots charged for fewer than 5 ticks never cause a dodge.
        if (charge < 5) return;

        Vec3 shooterPos = shooter.m_20182_();
        Vec3 lookDirection = shooter.m_20154_();

        // Find mobs in line of fire
        double detectionRange = 16.0;
        // Every mob in a 16 block box around the shooter is tested, and each one that passes all
        // filters rolls; one arrow can make several mobs dodge.
        shooter.m_9236_().m_45976_(
                Mob.class,
                shooter.m_20191_().m_82400_(detectionRange)
        ).stream()
        .filter(mob -> canMobDodge(mob, shooter))
        .filter(mob -> isInLineOfFire(mob, shooterPos, lookDirection))
        .filter(mob -> shouldDodgeBasedOnCharge(mob, charge))
        .forEach(mob -> performEvasiveRoll(mob, shooterPos));
    }

    /**
     * Charge 5 to 9 halves the chance, 10 to 19 keeps it, and 20 or more raises it by half, capped
     * at 1. Example: a chance of 0.4 at charge 25 gives 0.6. A mob switched on during this same
     * shot has already passed one draw on the same value.
     */
    private boolean shouldDodgeBasedOnCharge(Mob mob, int charge) {
        // Higher charge = more likely to dodge
        float chargeMultiplier = charge < 10 ? 0.5f : charge < 20 ? 1.0f : 1.5f;
        double baseDodgeChance = ConfigCache.getConfig().combatRoll.mobRollChance.get();
        double adjustedChance = Math.min(baseDodgeChance * chargeMultiplier, 1.0);
        
        return mob.m_217043_().m_188500_() < adjustedChance;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRangedWeaponRelease(LivingEntityUseItemEvent.Stop event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity shooter = event.getEntity();
        ItemStack usedItem = event.getItem();

        // A bow shot is judged by onArrowLoose alone, by its charge.
        boolean isRangedWeapon = usedItem.m_41720_() instanceof CrossbowItem ||
                               usedItem.m_41720_() instanceof TridentItem;

        // Bows are left out here, so a bow shot is not judged twice.
        if (!isRangedWeapon) return;
        if (!ConfigCache.getConfig().combatRoll.dodgeRangedAttacks.get()) return;

        Vec3 shooterPos = shooter.m_20182_();
        
        // Calculate shot direction
        Vec3 lookDirection = shooter.m_20154_();

        // Find mobs in line of fire
        double detectionRange = 16.0;
        shooter.m_9236_().m_45976_(
                Mob.class,
                shooter.m_20191_().m_82400_(detectionRange)
        ).stream()
        .filter(mob -> mob != shooter)
        .filter(mob -> canMobDodge(mob, shooter))
        .filter(mob -> isInLineOfFire(mob, shooterPos, lookDirection))
        .filter(MobRollUtil::shouldDodge)
        .forEach(mob -> performEvasiveRoll(mob, shooterPos));
    }

    /**
     * Narrower than the swing packet's 0.7 cone: with unit vectors, 0.8 allows about 36.9 degrees
     * off the aim line.
     */
    private boolean isInLineOfFire(Mob mob, Vec3 shooterPos, Vec3 lookDirection) {
        Vec3 toMob = mob.m_20182_().m_82546_(shooterPos).m_82541_();
        double dotProduct = lookDirection.m_82526_(toMob);
        return dotProduct > 0.8; // Strict line of fire check
    }

    /**
     * Returns true only if the mob can roll now and is linked to this threat. Rolling is switched
     * on by chance on first use; the manager then stays enabled, so later threats skip the chance
     * and blacklist checks.
     */
    private boolean canMobDodge(Mob mob, LivingEntity threat) {
        if (!(mob instanceof RollingMob rollingMob)) return false;
        MobRollManager rollManager = rollingMob.mobbility$getRollManager();

        // Enable rolling on first use, by chance, for humanoid mobs only
        if (!rollManager.isEnabled()) {
            if (!ConfigCache.isEnabled() || EntityBlacklistCache.isBlacklisted(mob.m_6095_())) return false;
            double spawnChance = ConfigCache.getConfig().combatRoll.mobRollChance.get();
            // The humanoid check comes after the config and blacklist checks and before the random
            // draw, so a non-humanoid mob never uses up a random number.
            if (!HumanoidModelChecker.usesHumanoidModel(mob)) return false;
            if (!(mob.m_217043_().m_188500_() < spawnChance)) return false;

            rollManager.enable(mob);
        }

        // Check if mob can dodge
        if (!rollManager.isRollAvailable(mob)) return false;
        // Like the hit and swing paths, a mob that neither targets the threat nor passes its own
        // check against it does not dodge.
        if (mob.m_5448_() != threat && !mob.m_6779_(threat)) return false;
        return true;
    }

    /**
     * Non-rolling mobs are ignored again here, so this can be called with any mob.
     */
    private void performEvasiveRoll(Mob mob, Vec3 threatPos) {
        if (!(mob instanceof RollingMob rollingMob)) return;
        MobRollManager rollManager = rollingMob.mobbility$getRollManager();
        
        // Execute the roll using the utility
        MobRollUtil.executeRoll(mob, rollManager, threatPos);
    }
    
    /**
     * Handler for spell cast start events. If the casting entity is targeting a mob
     * that can dodge, there's a chance they dodge the incoming spell.
     */
    private static void onSpellCastStart(Mob caster, Object spell, int spellLevel, int castTime) {
        if (caster.m_9236_().m_5776_()) return;

        LivingEntity target = caster.m_5448_();
        if (target == null) return;
        
        if (!(target instanceof Mob targetMob)) return;
        if (!(targetMob instanceof RollingMob rollingMob)) return;
        
        // No enable-on-first-use step runs here; isRollAvailable is false for a manager that was
        // never enabled, so only mobs already switched on can dodge a spell.
        MobRollManager rollManager = rollingMob.mobbility$getRollManager();
        
        // Quick checks first
        if (!rollManager.isRollAvailable(targetMob)) return;
        
        // Directional check: is the caster facing the mob
        Vec3 casterLook = caster.m_20154_();
        Vec3 toMob = targetMob.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
        double dotProduct = casterLook.m_82526_(toMob);
        
        // The caster must face the target within the 0.8 dot limit; the roll moves away from the
        // caster's position.
        if (dotProduct > 0.8 && MobRollUtil.shouldDodge(targetMob)) {
            MobRollUtil.executeRoll(targetMob, rollManager, caster.m_20182_());
        }
    }
}
