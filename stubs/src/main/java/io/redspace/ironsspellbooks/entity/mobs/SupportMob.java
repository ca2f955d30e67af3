// Stand-in for Iron's Spells 'n Spellbooks' SupportMob: a mob that heals or buffs a support target.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.LivingEntity;

public interface SupportMob {
    LivingEntity getSupportTarget();

    void setSupportTarget(LivingEntity target);
}
