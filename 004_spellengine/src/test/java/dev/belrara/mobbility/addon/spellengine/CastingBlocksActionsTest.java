/*
 * Checks that a mob in the middle of a cast can neither start using an item nor land a melee hit.
 * It also checks that a spell which itself uses an item, a bow here, does start that item use.
 */
package dev.belrara.mobbility.addon.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;

class CastingBlocksActionsTest {
    @Test
    void aCastingMobNeitherStartsUsingItemsNorHitsInMeleeUnlessItCastsAnItemUseSpell() {
        TestWorld world = new TestWorld();
        class_1308 mob = world.casterWithoutAI(class_1299.field_6051, "mobbility_test:fire_wand", 0, 0);
        mob.method_6122(class_1268.field_5810, TestWorld.item("minecraft:bow"));
        mob.method_5980(world.player);
        // A melee hit before casting takes the player from full health to 17, the baseline the
        // blocked hit below is measured against.
        assertTrue(mob.method_6121(world.player));
        assertEquals(17, world.player.method_6032(), 0.001);

        assertTrue(SpellEngineCastingManager.castSpell(mob, world.player, TestWorld.spell(mob)));
        // While the cast runs, both the attempt to use the main-hand bow and a second melee hit
        // fail, and health stays at 17.
        mob.method_6019(class_1268.field_5810);
        assertFalse(mob.method_6115());
        assertFalse(mob.method_6121(world.player));
        assertEquals(17, world.player.method_6032(), 0.001);

        // The archer at (2, 0) holds a plain bow, and its spell is cast as an item use, so here
        // the mob does start using the item.
        class_1308 archer = world.casterWithoutAI(class_1299.field_6137, "minecraft:bow", 2, 0);
        archer.method_5980(world.player);
        assertTrue(SpellEngineCastingManager.castSpell(archer, world.player, TestWorld.spell(archer))); // an item-use spell
        assertTrue(archer.method_6115());
    }
}
