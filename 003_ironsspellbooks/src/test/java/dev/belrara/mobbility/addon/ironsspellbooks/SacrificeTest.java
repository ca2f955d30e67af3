/*
 * Checks when a wizard Zombie holding a staff with the sacrifice spell casts it on one of its
 * summoned skeletons. The wizard targets an enemy 20 blocks away. Summons that stand near only
 * each other draw no cast, while one placed a block from the enemy draws exactly one cast, and the
 * wizard's look position ends on that summon's x and z.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class SacrificeTest {
    @Test
    void wizardSacrificesOnlyItsOwnSummonThatStandsNextToAnEnemy() throws Exception {
        Loader.load();
        Server server = new Server();
        ServerLevel level = server.m_129783_();
        Mob enemy = spawn(level, EntityType.f_20458_, 20, 0);
        Mob wizard = wizard(level, 0, enemy);
        summon(level, wizard, 0, 10);

        // a summon with only its fellow summons near it is no target
        summon(level, wizard, 1, 10);
        server.tick(2);
        assertEquals(List.of(), SpellRegistry.SACRIFICE_SPELL.get().casts);

        Mob nextToEnemy = summon(level, wizard, 21, 0);
        // One tick is enough for the cast once a summon stands one block from the enemy.
        server.tick(1);

        assertEquals(List.of(wizard), SpellRegistry.SACRIFICE_SPELL.get().casts);
        // The two coordinates read through m_21563_ must equal the sacrificed summon's x and z.
        assertEquals(nextToEnemy.m_20185_(), wizard.m_21563_().m_24969_());
        assertEquals(nextToEnemy.m_20189_(), wizard.m_21563_().m_24971_());
    }

    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type, double x, double z) {
        Mob mob = type.m_20615_(level);
        mob.m_6034_(x, 64, z);
        level.m_7967_(mob);
        return mob;
    }

    private static Mob wizard(ServerLevel level, double x, Mob target) throws Exception {
        Mob wizard = EntityType.f_20501_.m_20615_(level);
        wizard.m_6034_(x, 64, 0);
        wizard.m_8061_(EquipmentSlot.MAINHAND, WizardAiTest.withSpells("irons_spellbooks:graybeard_staff", "sacrifice"));
        level.m_7967_(wizard);
        wizard.m_6710_(target);
        return wizard;
    }

    private static Mob summon(ServerLevel level, Mob owner, double x, double z) {
        Mob summon = spawn(level, EntityRegistry.SUMMONED_SKELETON, x, z);
        SummonManager.initSummon(owner, summon);
        return summon;
    }
}
