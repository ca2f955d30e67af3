package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.belrara.mobbility.addon.combatroll.util.ConfigCache;
import host.Server;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class RollEnableTest {
    @Test
    void mobsAreMadeAbleToRollByTheChanceOncePerMobUnlessBlacklistedOrDisabled() throws Exception {
        Files.createDirectories(Path.of("config/mobbility"));
        Files.writeString(Path.of("config/mobbility/mobbility.toml"), "mobBlacklist = [\"minecraft:husk\"]\n");
        Server server = RollHost.start("mobRollChance = 1.0");
        Files.delete(Path.of("config/mobbility/mobbility.toml"));

        Zombie zombie = RollHost.spawn(server, EntityType.f_20501_, 2, 0);
        assertTrue(RollHost.rolls(zombie).isEnabled());
        assertNotNull(((MobRollAccess) zombie).mobbility$getRollAnimationLayer());
        assertFalse(RollHost.rolls(RollHost.spawn(server, EntityType.f_20458_, 4, 0)).isEnabled());

        CombatRollAddonForge.getConfig().combatRoll.mobRollChance.validateAndSet(0.0);
        Zombie unlucky = RollHost.spawn(server, EntityType.f_20501_, 6, 0);
        assertFalse(RollHost.rolls(unlucky).isEnabled());

        // registering the goals again (as a reloaded mob does) doesn't roll the chance again
        CombatRollAddonForge.getConfig().combatRoll.mobRollChance.validateAndSet(1.0);
        Method registerGoals = Mob.class.getDeclaredMethod("registerGoals");
        registerGoals.setAccessible(true);
        registerGoals.invoke(unlucky);
        assertFalse(RollHost.rolls(unlucky).isEnabled());

        CombatRollAddonForge.getConfig().combatRoll.enabled.validateAndSet(false);
        ConfigCache.invalidate();
        Zombie disabled = RollHost.spawn(server, EntityType.f_20501_, 8, 0);
        assertFalse(RollHost.rolls(disabled).isEnabled());
        assertNull(((MobRollAccess) disabled).mobbility$getRollAnimationLayer());
    }
}
