package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class SpellSystemTurnTest {
    @Test
    void wizardWithBothSpellSystemsCastsOnlyWhenItIsIronsTurn() throws Exception {
        Loader.load();
        Server server = new Server();
        var level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6034_(2, 64, 0);
        level.m_7967_(player);
        Mob wizard = EntityType.f_20501_.m_20615_(level);
        wizard.m_6034_(0, 64, 0);
        wizard.m_8061_(EquipmentSlot.MAINHAND, WizardAiTest.withSpells("irons_spellbooks:graybeard_staff", "fireball"));
        level.m_7967_(wizard);
        wizard.m_6710_(player);
        IAlternatingSpellCaster caster = (IAlternatingSpellCaster) wizard;
        caster.mobbility$setHasBothSpellSystems(true);
        caster.mobbility$setLastSpellSystem("irons");

        server.tick(60);
        assertFalse(((IMagicEntity) wizard).isCasting());

        caster.mobbility$setLastSpellSystem("spell_engine");
        server.tick(40);
        assertTrue(((IMagicEntity) wizard).isCasting());
    }
}
