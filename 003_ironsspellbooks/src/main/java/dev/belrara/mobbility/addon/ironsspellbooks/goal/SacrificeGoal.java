/*
 * A goal that makes a spell-casting pathfinder mob cast the Sacrifice spell on one of its own
 * summons when that summon has qualifying hostile mobs around it. The start check counts down a
 * cooldown and requires the caster to be idle and to have a target that passes m_6084_. It then
 * collects the caster's summons through SummonManager and picks the one with the most counted
 * entities within 3.0 of its bounding box. The chosen summon is kept in targetSummon, which links
 * the start check to the start method. The start method turns the mob toward that summon, begins
 * the cast and sets a 100-check cooldown. The goal continues only while the caster reports
 * casting, and stopping clears the choice.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.goal;

import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;

public class SacrificeGoal extends Goal {
    private final PathfinderMob mob;
    private final IMagicEntity spellCastingMob;
    private final int spellLevel;
    private final float explosionRadius;

    /**
     * The cooldown is decremented once per start check, not per game tick, and the search runs
     * only once it reaches 0 or below. Because it begins at 0, the first check takes it to -1 and
     * passes straight through.
     */
    private int cooldown = 0;
    /**
     * This holds the summon picked by the start check for the start and tick methods. It is nulled
     * when the goal stops, so a stale summon never carries over to the next run.
     */
    private LivingEntity targetSummon = null;

    /**
     * Any caster that is not a PathfinderMob is rejected at construction, because the goal needs
     * it both as an IMagicEntity for casting and as a mob for targeting and looking. The radius is
     * fixed at 3.0 rather than taken from the spell level.
     */
    public SacrificeGoal(IMagicEntity spellCastingMob, int spellLevel) {
        if (spellCastingMob instanceof PathfinderMob m) {
            this.mob = m;
            this.spellCastingMob = spellCastingMob;
            this.spellLevel = spellLevel;
            this.explosionRadius = 3.0F;
        } else {
            throw new IllegalStateException("SacrificeGoal requires PathfinderMob");
        }
    }

    @Override
    public boolean m_8036_() {
        // The decrement comes before every other test. While the goal is idle the counter keeps
        // falling below zero, and it is only raised again when a cast is started.
        cooldown--;
        if (cooldown > 0) return false;
        if (spellCastingMob.isCasting()) return false;

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;

        List<LivingEntity> summons = getOwnSummons();
        if (summons.isEmpty()) return false;

        // maxEnemies starts at 0 and the comparison is strict. As a result, a summon with no
        // counted entities is never chosen, and on a tie the earlier summon in the list wins. For
        // counts of 2, 3 and 3, the second summon is picked with 3.
        LivingEntity bestSummon = null;
        int maxEnemies = 0;

        for (LivingEntity summon : summons) {
            int enemyCount = countEnemiesNearby(summon, summons, explosionRadius);
            if (enemyCount > maxEnemies) {
                maxEnemies = enemyCount;
                bestSummon = summon;
            }
        }

        if (bestSummon != null && maxEnemies > 0) {
            this.targetSummon = bestSummon;
            return true;
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        // Continuation depends only on the caster's casting state. If initiateCastSpell returned
        // early without starting a cast, the goal ends right after starting.
        return spellCastingMob.isCasting();
    }

    @Override
    public void m_8056_() {
        if (targetSummon != null) {
            // The mob is turned toward the summon before the cast begins, using the same call and
            // limits that the tick method repeats afterwards.
            mob.m_21563_().m_24960_(targetSummon, 30.0F, 30.0F);

            spellCastingMob.initiateCastSpell(SpellRegistry.SACRIFICE_SPELL.get(), spellLevel);
            // initiateCastSpell returns nothing, so the 100-check cooldown is set whether or not a
            // cast actually began, for example when mana or a spell cooldown blocked it.
            cooldown = 100;

            MobbilityLogger.debug("Mob {} casting Sacrifice on summon {}",
                    mob.m_7755_().getString(),
                    targetSummon.m_7755_().getString());
        }
    }

    @Override
    public void m_8041_() {
        targetSummon = null;
    }

    @Override
    public void m_8037_() {
        // The mob keeps tracking the summon each tick only while the summon still passes m_6084_.
        // Once it fails, the mob stops being turned toward it.
        if (targetSummon != null && targetSummon.m_6084_()) {
            mob.m_21563_().m_24960_(targetSummon, 30.0F, 30.0F);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * Get only this mob's own summons - doesn't detect player summons
     */
    private List<LivingEntity> getOwnSummons() {
        // Summons are resolved only when the level is a ServerLevel, because entity lookup by UUID
        // happens there. On any other level the list is empty, and the start check fails.
        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            Set<UUID> summonUUIDs = SummonManager.getSummons(mob);
            if (summonUUIDs.isEmpty()) {
                return List.of();
            }

            List<LivingEntity> summons = new ArrayList<>();
            for (UUID uuid : summonUUIDs) {
                // UUIDs that resolve to nothing, to a non-living entity, or to an entity failing
                // m_6084_ are dropped. The returned list therefore holds only usable summons, and
                // that same list is the exclusion set used when counting nearby entities.
                Entity entity = serverLevel.m_8791_(uuid);
                if (entity instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
                    summons.add(livingEntity);
                }
            }
            return summons;
        }
        return List.of();
    }

    private int countEnemiesNearby(LivingEntity summon, List<LivingEntity> ownSummons, float radius) {
        // This counts only Enemy mobs that the caster may attack and excludes the caster itself
        // and its own summons (the summon itself included), so friendly mobs never make a summon
        // a target. Entities are counted if they are inside the summon's bounding box inflated by
        // the radius on every side.
        List<LivingEntity> enemies = summon.m_9236_().m_6443_(
                LivingEntity.class,
                summon.m_20191_().m_82400_(radius),
                entity -> entity.m_6084_() &&
                        entity != mob &&
                        !ownSummons.contains(entity) &&
                        entity instanceof Enemy &&
                        mob.m_6779_(entity)
        );
        return enemies.size();
    }
}
