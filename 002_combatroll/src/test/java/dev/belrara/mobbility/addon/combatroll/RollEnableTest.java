/*
 * Takes one server through each setting that decides whether a mob rolls: a blacklist read at
 * start, mobRollChance per spawn, the enabled switch, and the dodgeMeleeAttacks and
 * dodgeRangedAttacks settings. Settings change live through validateAndSet, so each step depends
 * on the state left by the one before: the zombie's health and its single charge carry over
 * between checks. Save-and-load copies show that a mob keeps the roll state it got at spawn.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.belrara.mobbility.addon.combatroll.config.CombatRollConfig;
import dev.belrara.mobbility.addon.combatroll.util.ConfigCache;
import host.Server;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RollEnableTest {
    @Test
    void mobsRollOnlyAsTheChanceBlacklistEnabledAndDodgeSettingsAllow() throws Exception {
        // The blacklist only needs to be on disk while RollHost.start runs the loader, and
        // deleting it right after keeps it out of later loads.
        Files.createDirectories(Path.of("config/mobbility"));
        Files.writeString(Path.of("config/mobbility/mobbility.toml"), "mobBlacklist = [\"minecraft:husk\"]\n");
        Server server = RollHost.start("mobRollChance = 1.0");
        Files.delete(Path.of("config/mobbility/mobbility.toml"));
        ServerPlayer player = RollHost.player(server, -90);
        // The bow in the main hand is what loose draws and releases for the ranged checks.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));

        Zombie zombie = RollHost.spawn(server, EntityType.f_20501_, 2, 0);
        assertTrue(RollHost.rolls(zombie).isEnabled());
        // An enabled mob also gets a roll animation layer, and the disabled spawn at the end gets
        // none.
        assertNotNull(((MobRollAccess) zombie).mobbility$getRollAnimationLayer());
        Mob husk = RollHost.spawn(server, EntityType.f_20458_, 4, 0);
        assertFalse(RollHost.rolls(husk).isEnabled());
        // nor does a hit make the blacklisted mob able to roll
        player.m_5706_(husk);
        assertEquals(19.0f, husk.m_21223_());
        assertFalse(RollHost.rolls(husk).isEnabled());

        CombatRollConfig.CombatRollSection settings = CombatRollAddonForge.getConfig().combatRoll;
        // With the chance at 0, a fresh spawn comes out disabled, unlike the zombie spawned at 1.0
        // above.
        settings.mobRollChance.validateAndSet(0.0);
        Zombie unlucky = RollHost.spawn(server, EntityType.f_20501_, 6, 0);
        assertFalse(RollHost.rolls(unlucky).isEnabled());

        // registering the goals again (as a reloaded mob does) doesn't roll the chance again
        settings.mobRollChance.validateAndSet(1.0);
        // registerGoals is protected on Mob, so it is found by reflection and made accessible
        // before it runs again on the existing zombie.
        Method registerGoals = Mob.class.getDeclaredMethod("registerGoals");
        registerGoals.setAccessible(true);
        registerGoals.invoke(unlucky);
        assertFalse(RollHost.rolls(unlucky).isEnabled());
        // nor does loading it once saved, and a saved enabled mob loads enabled whatever the chance now
        Zombie loaded = EntityType.f_20501_.m_20615_(server.m_129783_());
        loaded.m_20258_(unlucky.m_20240_(new CompoundTag()));
        assertFalse(RollHost.rolls(loaded).isEnabled());
        settings.mobRollChance.validateAndSet(0.0);
        Zombie loadedEnabled = EntityType.f_20501_.m_20615_(server.m_129783_());
        loadedEnabled.m_20258_(zombie.m_20240_(new CompoundTag()));
        // The chance is 0 here, so only the saved state of the enabled zombie can make this copy
        // enabled.
        assertTrue(RollHost.rolls(loadedEnabled).isEnabled());
        settings.mobRollChance.validateAndSet(1.0);

        // without melee dodges a hit and a swing land, and a bow shot is still dodged
        settings.dodgeMeleeAttacks.validateAndSet(false);
        player.m_5706_(zombie);
        Minecraft.m_91087_().startAttack();
        // Health drops from 20 to 18, one point for the hit and one for the swing, while the
        // single charge stays unspent.
        assertEquals(18.0f, zombie.m_21223_());
        assertEquals(1, RollHost.rolls(zombie).getAvailableRolls());
        loose(server, player);
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());

        // and the other way round
        settings.dodgeMeleeAttacks.validateAndSet(true);
        settings.dodgeRangedAttacks.validateAndSet(false);
        // 25 ticks are more than the default recharge of 20, so the charge spent on the arrow is
        // back at 1.
        server.tick(25);
        loose(server, player);
        // A direct 2-point hit with an arrow-typed source takes health from 18 to 16, and the
        // charge stays at 1 because ranged dodges are off.
        zombie.m_6469_(new DamageSource("arrow", new Arrow(server.m_129783_(), player), player), 2.0f);
        assertEquals(16.0f, zombie.m_21223_());
        assertEquals(1, RollHost.rolls(zombie).getAvailableRolls());
        player.m_5706_(zombie);
        // Health stays at 16 while the charge drops to 0, so the melee hit was dodged.
        assertEquals(16.0f, zombie.m_21223_());
        assertEquals(0, RollHost.rolls(zombie).getAvailableRolls());

        settings.enabled.validateAndSet(false);
        ConfigCache.invalidate();
        Zombie disabled = RollHost.spawn(server, EntityType.f_20501_, 8, 0);
        assertFalse(RollHost.rolls(disabled).isEnabled());
        assertNull(((MobRollAccess) disabled).mobbility$getRollAnimationLayer());
        player.m_5706_(disabled);
        assertEquals(19.0f, disabled.m_21223_());
        assertFalse(RollHost.rolls(disabled).isEnabled());
    }

    /**
     * Holds the bow drawn for 20 ticks, a vanilla bow's full draw, then calls m_5810_. The server
     * has to tick between the two calls for the draw to build up.
     */
    private static void loose(Server server, ServerPlayer player) {
        player.startUsingItem(InteractionHand.MAIN_HAND);
        server.tick(20);
        player.m_5810_();
    }
}
