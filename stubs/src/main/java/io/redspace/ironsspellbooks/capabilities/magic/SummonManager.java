// Stand-in for Iron's Spells 'n Spellbooks' SummonManager: which entities each summoner has summoned.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class SummonManager {
    private static final Map<UUID, Set<UUID>> SUMMONS = new ConcurrentHashMap<>();

    private SummonManager() {}

    /** Records a summon of the summoner's. */
    public static void initSummon(Entity summoner, Entity summon) {
        SUMMONS.computeIfAbsent(summoner.m_20148_(), k -> ConcurrentHashMap.newKeySet()).add(summon.m_20148_());
    }

    public static Set<UUID> getSummons(Entity summoner) {
        return Set.copyOf(SUMMONS.getOrDefault(summoner.m_20148_(), Set.of()));
    }
}
