/*
 * Marks a wizard Zombie as holding spells from both systems and sets which system cast last, then
 * checks that Iron's casting waits its turn: with irons last the wizard stays idle for 60 ticks,
 * and once spell_engine is last it is casting within 40.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class SpellSystemTurnTest {
    @Test
    void wizardWithBothSpellSystemsCastsOnlyWhenItIsIronsTurn() throws Exception {
        Loader.load();
        Server server = new Server();
        var level = server.m_129783_();
        Mob wizard = SpellCastTest.zombieTargetingAPlayer(level, 2, WizardAiTest.withSpells("irons_spellbooks:graybeard_staff", "fireball"));
        IAlternatingSpellCaster caster = (IAlternatingSpellCaster) wizard;
        caster.mobbility$setHasBothSpellSystems(true);
        caster.mobbility$setLastSpellSystem("irons");

        // This matches MobWizardAttackGoal skipping Iron's attack logic when no system is
        // preferred and irons cast last.
        server.tick(60);
        assertFalse(((IMagicEntity) wizard).isCasting());

        caster.mobbility$setLastSpellSystem("spell_engine");
        server.tick(40);
        assertTrue(((IMagicEntity) wizard).isCasting());
    }
}
