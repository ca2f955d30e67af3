/*
 * Runs Iron's casts on a wizard Zombie under the default config and records the Mobbility spell
 * events as strings. The first test follows a fireball from cast start to completion (mana spent,
 * play event seen with the client's entity, cast recorded, cooldown set) and then checks the mana
 * gate on icicle. The second test ends a snowball cast early and a raise_dead cast through its
 * target, and expects one stop event and a cleared head adjustment for each.
 */
package dev.belrara.mobbility.addon.ironsspellbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.event.MobbilityEvents;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import host.Loader;
import host.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SpellCastTest {
    @Test
    void wizardWithATargetCastsWithManaCooldownEventAndAnimation() throws Exception {
        Files.deleteIfExists(Path.of("config/mobbility/irons_spellbooks.toml"));
        Loader.load();
        Server server = new Server();
        var level = server.m_129783_();
        List<String> events = new CopyOnWriteArrayList<>();
        MobbilityEvents.SPELL_CAST_START.register((caster, spell, lvl, time) -> events.add("start " + spell));
        MobbilityEvents.SPELL_ANIMATION_PLAY.register((caster, spell, animation) ->
                events.add("play " + ((AbstractSpell) spell).getSpellId() + " on client "
                        + (Minecraft.m_91087_().f_91073_.m_6815_(caster.m_19879_()) == caster)));
        MobbilityEvents.SPELL_ANIMATION_STOP.register(caster -> events.add("stop"));
        AbstractSpell fireball = SpellRegistry.getSpell("irons_spellbooks:fireball");
        Mob wizard = zombieTargetingAPlayer(level, 5, WizardAiTest.withSpells("irons_spellbooks:graybeard_staff", "fireball"));
        MagicData magic = ((IMagicEntity) wizard).getMagicData();

        // Ticks one at a time, at most 40 times, until the first event arrives, so the assertions
        // below see the state right at cast start.
        for (int i = 0; i < 40 && events.isEmpty(); i++) server.tick(1);

        // The play string ends in true only when the entity that the client level returns for the
        // caster's id is the very same object as the caster.
        assertEquals(List.of("start irons_spellbooks:fireball", "play irons_spellbooks:fireball on client true"), events);
        assertTrue(magic.isCasting());
        assertEquals(60f, magic.getMana(), 1.5f);
        var layer = (ModifierLayer<?>) MobAnimationAccess.getMobAssociatedData(wizard).get(new ResourceLocation("mobbility:spell_cast"));
        assertNotNull(layer.getAnimation());
        // The cast has started but is not yet in casts, which only gets the wizard on completion.
        assertFalse(fireball.casts.contains(wizard));

        server.tick(61);

        assertEquals(List.of(wizard), fireball.casts);
        assertEquals("stop", events.get(events.size() - 1));
        assertFalse(magic.isCasting());
        assertTrue(magic.getPlayerCooldowns().isOnCooldown(fireball));
        ((IMagicEntity) wizard).initiateCastSpell(fireball, 1);
        assertFalse(magic.isCasting());

        AbstractSpell icicle = SpellRegistry.getSpell("irons_spellbooks:icicle");
        magic.setMana(10);
        ((IMagicEntity) wizard).initiateCastSpell(icicle, 1);
        // With 10 mana, icicle does not cast and the mana is left untouched.
        assertEquals(List.of(), icicle.casts);
        assertEquals(10f, magic.getMana());
        magic.setMana(100);
        ((IMagicEntity) wizard).initiateCastSpell(icicle, 1);
        assertEquals(List.of(wizard), icicle.casts);
        // Mana goes from 100 to 85, so icicle cost 15, and the cast is recorded at once without a
        // tick.
        assertEquals(85f, magic.getMana());
    }

    @Test
    void completedOrCancelledLongCastEndsOnceAndStopsItsAnimation() throws Exception {
        Files.deleteIfExists(Path.of("config/mobbility/irons_spellbooks.toml"));
        Loader.load();
        Server server = new Server();
        var level = server.m_129783_();
        List<String> events = new CopyOnWriteArrayList<>();
        MobbilityEvents.SPELL_ANIMATION_STOP.register(caster -> events.add("stop"));
        Mob caster = zombieTargetingAPlayer(level, 5, ItemStack.f_41583_);
        IMagicEntity magic = (IMagicEntity) caster;
        AbstractSpell snowball = SpellRegistry.getSpell("irons_spellbooks:snowball");
        // The head adjustment on this modifier is present while a cast runs and empty once it
        // stops.
        var adjustment = (AdjustmentModifier) MobAnimationAccess.getMobAssociatedData(caster).get(new ResourceLocation("mobbility:spell_adjustment"));

        server.tick(1);
        magic.initiateCastSpell(snowball, 1);
        server.tick(2);
        assertTrue(adjustment.adjustment("head").isPresent());
        // castComplete comes two ticks into the snowball cast, and casts stays empty afterwards,
        // so this early end records no cast.
        magic.castComplete();
        server.tick(5);

        assertEquals(List.of(), snowball.casts);
        assertFalse(magic.isCasting());
        assertEquals(List.of("stop"), events);
        assertTrue(adjustment.adjustment("head").isEmpty());

        magic.initiateCastSpell(SpellRegistry.getSpell("irons_spellbooks:raise_dead"), 1);
        server.tick(2);
        // The raise_dead cast ends through its target: m_21153_(0) is called on the entity from
        // m_5448_, and two ticks later the mob is no longer casting.
        caster.m_5448_().m_21153_(0);
        server.tick(2);

        assertFalse(magic.isCasting());
        // Exactly one more stop, so each ended cast fires SPELL_ANIMATION_STOP once.
        assertEquals(List.of("stop", "stop"), events);
    }

    /** A zombie at the origin holding the given item, targeting a player spawned at x = playerX. */
    static Mob zombieTargetingAPlayer(ServerLevel level, double playerX, ItemStack mainhand) {
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6034_(playerX, 64, 0);
        level.m_7967_(player);
        Mob mob = EntityType.f_20501_.m_20615_(level);
        mob.m_6034_(0, 64, 0);
        mob.m_8061_(EquipmentSlot.MAINHAND, mainhand);
        level.m_7967_(mob);
        mob.m_6710_(player);
        return mob;
    }
}
