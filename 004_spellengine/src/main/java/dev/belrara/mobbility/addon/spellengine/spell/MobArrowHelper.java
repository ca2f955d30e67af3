package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.lang.reflect.Method;

import net.fabric_extras.ranged_weapon.api.EntityAttributes_RangedWeapon;
import net.fabric_extras.ranged_weapon.internal.ScalingUtil;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellEvents;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.WorldScheduler;

/**
 * Helper class for launching arrows from mobs with spell arrow perks.
 */
public class MobArrowHelper {

    /**
     * Shoots an arrow in the direction the shooter is facing.
     * The arrow will have all arrow perks applied and will move toward where the entity is looking.
     * 
     * @param world The level
     * @param shooter The entity shooting the arrow
     * @param spellInfo The spell info
     * @param context The impact context
     */
    public static void shootArrowSpell(class_1937 world, class_1308 shooter, SpellInfo spellInfo, 
                                      SpellHelper.ImpactContext context) {
        // Sequence index 0 marks the first shot, which is the only one allowed to schedule extra
        // launches.
        shootArrowSpell(world, shooter, spellInfo, context, 0);
    }

    /**
     * Shoots an arrow with world scheduling for extra launches.
     * 
     * @param world The level
     * @param shooter The entity shooting
     * @param spellInfo The spell info
     * @param context The impact context
     * @param sequenceIndex The projectile sequence index
     */
    public static void shootArrowSpell(class_1937 world, class_1308 shooter, SpellInfo spellInfo,
                                      SpellHelper.ImpactContext context, int sequenceIndex) {
        // Arrows are spawned and scheduled only on the server side; on the client this does
        // nothing.
        if (world.method_8608()) {
            return;
        }

        var spell = spellInfo.spell();
        // Reads release.target without null checks, so a spell lacking release or target throws
        // here instead of reaching the warning below.
        var shoot_arrow = spell.release.target.shoot_arrow;
        
        if (shoot_arrow == null) {
            MobbilityLogger.warn("SHOOT_ARROW spell {} has no shoot_arrow configuration", spellInfo.id());
            return;
        }

        // The launch properties are copied, so reading or adjusting them here never touches the
        // spell's shared definition.
        Spell.LaunchProperties launchProperties = shoot_arrow.launch_properties.copy();
        
        class_1665.class_1666 arrowPickUpType = class_1665.class_1666.field_7594;
        class_1799 ammo = new class_1799(class_1802.field_8107);
        
        // Calculate scaling from the main hand item and the shooter's ranged damage attribute
        ScalingUtil.Scaling scaling = ScalingUtil.scaling(shooter.method_6047(),
                shooter.method_26825(EntityAttributes_RangedWeapon.DAMAGE.attribute));
        // The ammo is always created from the same item, so the instanceof check always takes the
        // first branch.
        var arrowItem = (class_1744) (ammo.method_7909() instanceof class_1744 ? ammo.method_7909() : class_1802.field_8107);
        class_1665 arrow = arrowItem.method_7702(world, ammo, shooter);
        
        // Apply arrow perks via reflection
        try {
            // ArrowExtension is resolved by name at runtime, so a missing class or method leads to
            // the catch below rather than failing at load time.
            Class<?> arrowExtensionClass = Class.forName("net.spell_engine.internals.arrow.ArrowExtension");
            Method applyMethod = arrowExtensionClass.getMethod("applyArrowPerks", SpellInfo.class);
            applyMethod.invoke(arrow, spellInfo);
        } catch (Exception e) {
            // If reflection fails, only apply the iframe bypass
            if (spell.arrow_perks != null && spell.arrow_perks.bypass_iframes) {
                // In the fallback path only the iframe bypass is applied; every other arrow perk
                // is skipped.
                arrow.method_7451((byte) 127);
            }
        }
        
        arrow.field_7572 = arrowPickUpType;
        if (shoot_arrow.arrow_critical_strike) {
            arrow.method_7439(true);
        }
        
        // Shoot the arrow in the direction the entity is looking
        float velocity = (float)(launchProperties.velocity * scaling.velocity());
        float inaccuracy = 1.0F;
        
        // Set arrow position and shoot it in the direction shooter is facing
        arrow.method_24919(shooter, shooter.method_36455(), shooter.method_36454(), 0, velocity, inaccuracy);
        
        // Apply damage multiplier from spell
        arrow.method_7438(arrow.method_7448() * shoot_arrow.damage_multiplier * scaling.damage());
        
        // Spawn the arrow
        world.method_8649(arrow);
        
        // Fire event for arrow launch (if anyone listens)
        if (SpellEvents.ARROW_FIRED.isListened()) {
            SpellEvents.ARROW_FIRED.invoke(listener -> listener.onArrowLaunch(
                new SpellEvents.ArrowLaunchEvent(arrow, shooter, spellInfo, context, sequenceIndex)
            ));
        }
        
        // Schedule extra launches if needed
        int extra_launch = launchProperties.extra_launch_count;
        // Only the first shot schedules follow-ups, so scheduled shots (index 1 and up) cannot
        // chain further launches.
        if (sequenceIndex == 0 && extra_launch > 0) {
            for (int i = 0; i < extra_launch; i++) {
                // Delays are staggered from the first shot; for example, with a delay of 5 and a
                // count of 3, the shots fire at ticks 5, 10 and 15.
                int ticks = (i + 1) * launchProperties.extra_launch_delay;
                int nextSequenceIndex = i + 1;
                ((WorldScheduler) world).schedule(ticks, () -> {
                    // Skips the shot if the shooter died or was removed before the scheduled tick.
                    if (shooter != null && shooter.method_5805()) {
                        shootArrowSpell(world, shooter, spellInfo, context, nextSequenceIndex);
                    }
                });
            }
        }
    }

    /**
     * Shoots an arrow toward the target.
     */
    public static void shootArrow(class_1937 world, class_1308 shooter, class_1309 target, 
                                  SpellInfo spellInfo, SpellHelper.ImpactContext context) {
        // Only runs on the server; on the client nothing is spawned.
        if (world.method_8608()) {
            return;
        }

        var spell = spellInfo.spell();
        var shoot_arrow = spell.release.target.shoot_arrow;
        
        if (shoot_arrow == null) {
            MobbilityLogger.warn("ITEM_USE spell {} has no shoot_arrow configuration", spellInfo.id());
            return;
        }

        Spell.LaunchProperties launchProperties = shoot_arrow.launch_properties.copy();
        
        class_1665.class_1666 arrowPickUpType = class_1665.class_1666.field_7594;
        class_1799 ammo = new class_1799(class_1802.field_8107);
        
        // The ammo is always this item, so the instanceof check always passes.
        var arrowItem = (class_1744) (ammo.method_7909() instanceof class_1744 ? ammo.method_7909() : class_1802.field_8107);
        class_1665 arrow = arrowItem.method_7702(world, ammo, shooter);
        
        // Apply arrow perks via reflection
        applyArrowPerks(arrow, spellInfo);
        
        arrow.field_7572 = arrowPickUpType;
        if (shoot_arrow.arrow_critical_strike) {
            arrow.method_7439(true);
        }
        
        // Shoot at target with some velocity
        double dx = target.method_23317() - shooter.method_23317();
        double dy = target.method_23320() - shooter.method_23320();
        double dz = target.method_23321() - shooter.method_23321();
        // Only the horizontal distance is used, to lift the aim; for example, a target 10 blocks
        // away gets a dy raise of 2.
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        float velocity = launchProperties.velocity;
        float inaccuracy = 1.0F;
        
        // The extra dy offsets arrow drop over longer horizontal distances.
        arrow.method_7485(dx, dy + distance * 0.2, dz, velocity, inaccuracy);
        // Unlike shootArrowSpell, no weapon scaling is applied to either velocity or damage.
        arrow.method_7438(arrow.method_7448() * shoot_arrow.damage_multiplier);
        
        world.method_8649(arrow);
        
        // The pitch varies randomly, between about 1.19 and 1.33.
        world.method_43128(null, shooter.method_23317(), shooter.method_23318(), shooter.method_23321(), 
                       class_3417.field_14600, class_3419.field_15251, 1.0F, 
                       1.0F / (shooter.method_6051().method_43057() * 0.4F + 1.2F) + 0.5F);
    }
    
    /**
     * Applies arrow perks to an arrow entity via reflection.
     */
    private static void applyArrowPerks(class_1665 arrow, SpellInfo spellInfo) {
        // Shares the same reflective lookup and fallback as the inline block in shootArrowSpell.
        try {
            Class<?> arrowExtensionClass = Class.forName("net.spell_engine.internals.arrow.ArrowExtension");
            Method applyMethod = arrowExtensionClass.getMethod("applyArrowPerks", SpellInfo.class);
            applyMethod.invoke(arrow, spellInfo);
        } catch (Exception e) {
            // If reflection fails, just set bypass iframes
            var spell = spellInfo.spell();
            if (spell.arrow_perks != null && spell.arrow_perks.bypass_iframes) {
                arrow.method_7451((byte) 127);
            }
        }
    }
}
