/*
 * Drives SPELL_CAST_START by hand with a Skeleton caster and a Zombie six blocks along +z, roll
 * chance forced to 1.0, and reads the Zombie's single charge to tell whether a cast made it roll:
 * with 180 passed to m_146922_ the charge stays at 1, and with 0 it is spent.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belrara.mobbility.event.MobbilityEvents;
import host.Server;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class DodgeSpellTest {
    @Test
    void aSpellCastAtTheMobMakesItRollWhenTheCasterFacesIt() throws Exception {
        Server server = RollHost.start("mobRollChance = 1.0");
        Skeleton caster = RollHost.spawn(server, EntityType.f_20524_, 0, 0);
        Zombie target = RollHost.spawn(server, EntityType.f_20501_, 0, 6);
        caster.m_6710_(target);

        caster.m_146922_(180);
        MobbilityEvents.SPELL_CAST_START.invoke(handler -> handler.onSpellCastStart(caster, null, 0, 20));
        assertEquals(1, RollHost.rolls(target).getAvailableRolls());

        caster.m_146922_(0);
        // The charge was still 1 after the first cast, so this 0 comes only from the second cast.
        MobbilityEvents.SPELL_CAST_START.invoke(handler -> handler.onSpellCastStart(caster, null, 0, 20));
        assertEquals(0, RollHost.rolls(target).getAvailableRolls());
    }
}
