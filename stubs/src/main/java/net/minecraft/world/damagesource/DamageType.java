// Stand-in for Minecraft's DamageType: a kind of damage, in the damage type registry under its id.
package net.minecraft.world.damagesource;

/**
 * This holds only the message id, where the game's type also holds scaling, exhaustion and
 * effects.
 */
public record DamageType(String msgId) {
}
