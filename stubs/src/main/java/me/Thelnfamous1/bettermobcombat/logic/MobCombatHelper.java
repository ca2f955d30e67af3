// Stand-in for Better Mob Combat's MobCombatHelper: whether a mob, not left out by Better Mob Combat's config, holds a
// Better Combat weapon that passes the check.
package me.Thelnfamous1.bettermobcombat.logic;

import java.util.function.BiPredicate;

import me.Thelnfamous1.bettermobcombat.BetterMobCombat;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.world.entity.Mob;

public final class MobCombatHelper {
    private MobCombatHelper() {}

    public static boolean canUseBetterCombatWeapon(Mob mob, BiPredicate<Mob, WeaponAttributes> check) {
        if (BetterMobCombat.getServerConfigHelper().isBlacklistedForBetterCombat(mob)) return false;
        WeaponAttributes attributes = WeaponRegistry.getAttributes(mob.m_21205_());
        return attributes != null && check.test(mob, attributes);
    }
}
