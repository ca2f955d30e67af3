// Stand-in for Iron's Spells 'n Spellbooks' GustDefenseGoal: a caster whose target comes within 3 blocks casts Gust
// to blow it away.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class GustDefenseGoal extends Goal {
    private final Mob mob;
    private final IMagicEntity spellCastingMob;

    public GustDefenseGoal(IMagicEntity spellCastingMob) {
        this.mob = (Mob) spellCastingMob;
        this.spellCastingMob = spellCastingMob;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && mob.m_20280_(target) < 9 && !spellCastingMob.isCasting();
    }

    @Override
    public boolean m_8045_() { return false; }

    @Override
    public void m_8056_() {
        spellCastingMob.initiateCastSpell(SpellRegistry.getSpell("irons_spellbooks:gust"), 1);
    }
}
