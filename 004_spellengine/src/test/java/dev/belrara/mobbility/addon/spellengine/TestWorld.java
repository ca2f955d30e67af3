package dev.belrara.mobbility.addon.spellengine;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import host.Loader;
import host.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import me.Thelnfamous1.mobplayeranimator.api.MobAnimationAccess;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.spell_engine.client.animation.AnimationRegistry;
import net.spell_power.api.SpellSchool;

/** The tests' world: the mods loaded by the host's loader, its server's level, and a player near the origin. */
final class TestWorld {
    final Server server;
    final class_3218 level;
    final class_3222 player;

    /** Starts with the config's settings (TOML lines) and class presets off, so spawned mobs keep what they hold. */
    TestWorld(String... settings) {
        try {
            // Written before Loader.load below, so the mods read this test's settings; every
            // TestWorld overwrites the file, so nothing carries over from an earlier test. The
            // settings lines land in the [combatClass] table.
            Path config = Path.of("config/mobbility/spell_engine.toml");
            Files.createDirectories(config.getParent());
            Files.writeString(config, "[classPresets]\nenabled = false\n[combatClass]\n" + String.join("\n", settings) + "\n");
        } catch (java.io.IOException e) {
            // The constructor declares no checked exception, so the failure is rethrown unchecked.
            throw new java.io.UncheckedIOException(e);
        }
        Loader.load();
        server = new Server();
        level = server.m_129783_();
        player = new class_3222(level, "Steve");
        // 8 blocks along z from a mob spawned at (0, 0); the tests' distance checks rely on this.
        player.method_5814(0, 64, 8);
        level.method_8649(player);
    }

    static class_1799 item(String id) {
        return new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
    }

    /** The item with the given spells in its spell container. */
    static class_1799 item(String id, String... spellIds) {
        class_1799 stack = item(id);
        // For example item("w", "a:x", "b:y") gives {spell_container:{spell_ids:["a:x","b:y"]}}. A
        // call with no spell ids resolves to the one-argument overload above, not here.
        stack.method_7980(class_2522.method_10718("{spell_container:{spell_ids:[\"" + String.join("\",\"", spellIds) + "\"]}}"));
        return stack;
    }

    /** A mob at (x, z) holding the item (null: nothing), added to the level. */
    <T extends class_1308> T mob(class_1299<T> type, String item, double x, double z) {
        return mobHolding(type, item == null ? null : item(item), x, z);
    }

    <T extends class_1308> T mobHolding(class_1299<T> type, class_1799 item, double x, double z) {
        T mob = type.method_5883(level);
        // Every mob stands at y 64, level with the player.
        mob.method_5814(x, 64, z);
        if (item != null) mob.method_6122(class_1268.field_5808, item);
        level.method_8649(mob);
        return mob;
    }

    /** A mob that picks up the item after it loaded (so no casting goal is registered for it). */
    <T extends class_1308> T casterWithoutAI(class_1299<T> type, String item, double x, double z) {
        // Spawned empty-handed and given the item only afterwards, so tests drive casts through
        // castSpell without a goal interfering.
        T mob = mob(type, null, x, z);
        mob.method_6122(class_1268.field_5808, item(item));
        return mob;
    }

    static void power(class_1309 entity, SpellSchool school, double value) {
        entity.method_5996(school.attribute).method_6192(value);
    }

    static SpellEngineIntegration.SpellEngineSpellData spell(class_1308 mob) {
        // The first spell of the main-hand item; fails if that item has none.
        return SpellEngineIntegration.getSpellsFromItem(mob.method_6047()).get(0);
    }

    /** The Spell Engine animation the client plays on the mob (null: none). */
    static KeyframeAnimation playing(class_1308 mob) {
        IAnimation layer = MobAnimationAccess.getMobAssociatedData(mob).get(new class_2960("mobbility", "spell_engine_cast"));
        // Null also when the layer holds some other animation than a keyframe player.
        return ((ModifierLayer<?>) layer).getAnimation() instanceof KeyframeAnimationPlayer player ? player.getData() : null;
    }

    static KeyframeAnimation animation(String id) {
        return AnimationRegistry.animations.get(id);
    }
}
