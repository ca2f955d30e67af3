/*
 * Sets up two wizard Skeletons, each holding a sword with a fireball spell two blocks from its own
 * player, with the pairs 200 blocks apart, and ticks 400 times. The config zeroes the melee bias
 * range and the low-mana bonus and sets immobilizedMeleeBias to 1.0. The test expects only the
 * player under the added effect to lose health and the other to end at a full 20.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Loader;
import host.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class BattleWizardMeleeTest {
    @Test
    void battleWizardFightsAnImmobilizedTargetInMelee() throws Exception {
        Files.createDirectories(Path.of("config/mobbility"));
        Files.writeString(Path.of("config/mobbility/irons_spellbooks.toml"), """
                [battleWizard]
                meleeBiasMin = 0.0
                meleeBiasMax = 0.0
                lowManaBonus = 0.0
                immobilizedMeleeBias = 1.0
                """);
        Loader.load();
        Server server = new Server();
        ServerPlayer slowed = fight(server.m_129783_(), 0);
        // A duration of Integer.MAX_VALUE keeps the effect on for all 400 ticks, and 3 is its
        // amplifier.
        slowed.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 3));
        ServerPlayer free = fight(server.m_129783_(), 200);

        server.tick(400);

        assertTrue(slowed.m_21223_() < 20f);
        assertEquals(20f, free.m_21223_());
    }

    private static ServerPlayer fight(ServerLevel level, double x) throws Exception {
        // Each fight gets its own name from the double x: 0 gives "Steve0.0" and 200 gives
        // "Steve200.0".
        ServerPlayer player = new ServerPlayer(level, "Steve" + x);
        player.m_6034_(x + 2, 64, 0);
        level.m_7967_(player);
        Mob wizard = EntityType.f_20524_.m_20615_(level);
        wizard.m_6034_(x, 64, 0);
        wizard.m_8061_(EquipmentSlot.MAINHAND, WizardAiTest.withSpells("minecraft:iron_sword", "fireball"));
        level.m_7967_(wizard);
        wizard.m_6710_(player);
        return player;
    }
}
