/*
 * Tests how mobs that join a level holding spell items get Iron's Spellbooks wizard AI. Spell
 * items are built by writing a spell container tag onto a stack, and each mob's goal and target
 * selectors are then compared as sets of goal classes. Each test writes or deletes files under
 * config/mobbility before Loader.load(), so the addon reads its settings from whatever the test
 * leaves on disk.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belrara.mobbility.addon.ironsspellbooks.goal.BattleWizardAttackGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.MobWizardAttackGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.SacrificeGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.util.BattleWizardHelper;
import host.Loader;
import host.Server;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.FindSupportableTargetGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.GustDefenseGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardSupportGoal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WizardAiTest {
    /**
     * Puts each spell at level 1, indexed in the order given, under the
     * irons_spellbooks:spell_container key with room for 8; for example ("fireball", "gust") gives
     * data:[{id:"irons_spellbooks:fireball",index:0,level:1},{id:"irons_spellbooks:gust",index:1,level:1}].
     */
    static ItemStack withSpells(String item, String... spells) throws Exception {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item)));
        String data = java.util.stream.IntStream.range(0, spells.length)
                .mapToObj(i -> "{id:\"irons_spellbooks:" + spells[i] + "\",index:" + i + ",level:1}").collect(Collectors.joining(","));
        stack.m_41751_(TagParser.m_129359_("{\"irons_spellbooks:spell_container\":{data:[" + data + "],maxSpells:8}}"));
        return stack;
    }

    /**
     * Maps each wrapped goal to its class and collects them into a set, so goal order and
     * duplicate goals do not affect the comparisons.
     */
    static Set<Class<?>> goals(GoalSelector selector) {
        return selector.availableGoals.stream().map(w -> w.m_26015_().getClass()).collect(Collectors.toSet());
    }

    @Test
    void mobsJoiningWithSpellsGetWizardAi() throws Exception {
        Files.createDirectories(Path.of("config/mobbility"));
        // raise_dead is listed both as blacklisted and as a summon spell; the wizard's expected
        // goals below hold no summon goal, so the blacklist takes precedence.
        Files.writeString(Path.of("config/mobbility/spellcategories.toml"),
                "blacklist = [\"irons_spellbooks:raise_dead\"]\nsummon = [\"irons_spellbooks:raise_dead\"]\n");
        // Deleting this file keeps presets written by another test from being read by the load
        // below.
        Files.deleteIfExists(Path.of("config/mobbility/irons_spellbooks.toml"));
        Loader.load();
        Server server = new Server();
        var level = server.m_129783_();

        Mob wizard = EntityType.f_20501_.m_20615_(level);
        wizard.m_8061_(EquipmentSlot.MAINHAND, withSpells("irons_spellbooks:graybeard_staff", "fireball", "raise_dead", "gust", "sacrifice", "heal"));
        level.m_7967_(wizard);
        Mob battleWizard = EntityType.f_20524_.m_20615_(level);
        battleWizard.m_8061_(EquipmentSlot.MAINHAND, withSpells("minecraft:iron_sword", "fireball"));
        level.m_7967_(battleWizard);
        Mob plain = EntityType.f_20458_.m_20615_(level);
        plain.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:iron_sword"))));
        level.m_7967_(plain);

        // The staff wizard is expected to get a goal for each kind of spell it holds (attack, gust
        // defense, sacrifice, support) plus recovery, and heal also gives it a target goal for
        // finding allies to support.
        assertEquals(Set.of(MobWizardAttackGoal.class, GustDefenseGoal.class, WizardRecoverGoal.class, SacrificeGoal.class,
                WizardSupportGoal.class), goals(wizard.f_21345_));
        assertEquals(Set.of(FindSupportableTargetGoal.class), goals(wizard.f_21346_));
        // A sword holding a spell gets the battle wizard attack goal rather than the mob wizard
        // one, together with recovery.
        assertEquals(Set.of(BattleWizardAttackGoal.class, WizardRecoverGoal.class), goals(battleWizard.f_21345_));
        // The mob whose sword holds no spells ends with no goals at all in its goal selector.
        assertEquals(Set.of(), goals(plain.f_21345_));
    }

    @Test
    void slowIsNoSupportSpellAndOnlyListedContainerSpellsCount() throws Exception {
        Files.deleteIfExists(Path.of("config/mobbility/irons_spellbooks.toml"));
        Loader.load();
        var level = new Server().m_129783_();
        Mob slower = EntityType.f_20501_.m_20615_(level);
        slower.m_8061_(EquipmentSlot.MAINHAND, withSpells("irons_spellbooks:graybeard_staff", "slow"));
        level.m_7967_(slower);
        Mob swordsman = EntityType.f_20501_.m_20615_(level);
        // The main hand holds an ISB_Spells sword with an empty list, so the fireball staff in the
        // off hand is what gives this mob its goals.
        swordsman.m_8061_(EquipmentSlot.MAINHAND, isbSpells("[]"));
        swordsman.m_8061_(EquipmentSlot.OFFHAND, withSpells("irons_spellbooks:graybeard_staff", "fireball"));
        level.m_7967_(swordsman);

        // Slow must not count as a support spell: the mob gets only the attack and recover goals,
        // with no support goal.
        assertEquals(Set.of(MobWizardAttackGoal.class, WizardRecoverGoal.class), goals(slower.f_21345_));
        assertEquals(Set.of(MobWizardAttackGoal.class, WizardRecoverGoal.class), goals(swordsman.f_21345_));
        // BattleWizardHelper also reads the ISB_Spells tag, resolving each listed id through
        // SpellRegistry.
        assertEquals(List.of(SpellRegistry.getSpell("irons_spellbooks:fireball")),
                BattleWizardHelper.getSpellsFromWeapon(isbSpells("[{id:\"irons_spellbooks:fireball\",index:0,level:1}]")));
    }

    /**
     * Builds an iron sword whose ISB_Spells tag holds the given data list, one spell slot, and
     * fixed mustEquip and spellWheel flags.
     */
    private static ItemStack isbSpells(String data) throws Exception {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:iron_sword")));
        stack.m_41751_(TagParser.m_129359_("{ISB_Spells:{data:" + data + ",maxSpells:1,mustEquip:0b,spellWheel:1b}}"));
        return stack;
    }
}
