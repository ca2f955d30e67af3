// Stand-in for Better Combat's WeaponAttributes: a weapon's attack range and its attacks.
package net.bettercombat.api;

public record WeaponAttributes(double attackRange, Attack[] attacks) {
    /** One attack of the weapon's combo. */
    public record Attack(double damageMultiplier, double angle) {
    }
}
