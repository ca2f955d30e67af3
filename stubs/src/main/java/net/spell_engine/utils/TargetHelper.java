// Stand-in for Spell Engine's TargetHelper: whether a caster's spell may help or harm an entity. Written for player
// casters: an entity is its own ally, monsters are hostile, players are friendly to each other and to any caster, and
// everything else is neutral (harmed only when aimed at directly).
package net.spell_engine.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

public class TargetHelper {
    public enum Relation { ALLY, FRIENDLY, NEUTRAL, HOSTILE, MIXED }

    public enum TargetingMode { AREA, DIRECT }

    public enum Intent { HELPFUL, HARMFUL }

    /**
     * Teams and config play no part here, unlike Spell Engine, where teammates count as allies.
     */
    public static Relation getRelation(LivingEntity attacker, Entity target) {
        if (attacker == target) return Relation.ALLY;
        if (target instanceof Enemy) return Relation.HOSTILE;
        if (target instanceof Player) return Relation.FRIENDLY;
        return Relation.NEUTRAL;
    }

    public static boolean actionAllowed(TargetingMode mode, Intent intent, LivingEntity attacker, Entity target) {
        Relation relation = getRelation(attacker, target);
        return switch (intent) {
            case HELPFUL -> relation == Relation.ALLY || relation == Relation.FRIENDLY || relation == Relation.MIXED
                || relation == Relation.NEUTRAL && mode == TargetingMode.DIRECT;
            case HARMFUL -> relation == Relation.HOSTILE || relation == Relation.MIXED
                || relation == Relation.NEUTRAL && mode == TargetingMode.DIRECT;
        };
    }
}
