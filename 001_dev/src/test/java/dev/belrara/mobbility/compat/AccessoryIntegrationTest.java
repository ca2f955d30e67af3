/*
 * Tests the accessory layer over two slot systems. A zombie's ring slot is served by the
 * Accessories library, while a skeleton's charm slot, which Accessories lacks, falls back to the
 * second system. An off-hand spellbook moves only into a free spellbook slot, and a missing slot
 * logs a hint.
 */
package dev.belrara.mobbility.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class AccessoryIntegrationTest {
    private final AccessoryIntegration accessories = new AccessoryIntegration();
    private final ServerLevel level = new ServerLevel();

    @Test
    void accessoriesSlotsAreUsedFirst() {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        ItemStack shield = new ItemStack(Items.SHIELD);

        assertEquals(1, accessories.getSlotCount(zombie, "ring"));
        // The path hands/ring resolves to the ring slot, as shown by the shield read back from
        // ring at index 0. Index 1 lies beyond the zombie's single ring slot, so that equip fails.
        assertTrue(accessories.equipAccessoryItem(zombie, "hands/ring", 0, shield));
        assertSame(shield, accessories.getAccessoryItem(zombie, "ring", 0));
        assertEquals(List.of(shield), accessories.getAllAccessoryItems(zombie, "ring"));
        assertFalse(accessories.equipAccessoryItem(zombie, "ring", 1, shield));
    }

    @Test
    void curiosTakesOverWhereAccessoriesHasNoSlot() {
        Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);

        // The skeleton has no Accessories charm slot, so the equip goes to the other system.
        // Reading back, counting and listing the charm slot all follow it there.
        assertTrue(accessories.equipAccessoryItem(skeleton, "charm", 0, sword));
        assertSame(sword, accessories.getAccessoryItem(skeleton, "charm", 0));
        assertEquals(1, accessories.getSlotCount(skeleton, "charm"));
        assertEquals(List.of(sword), accessories.getAllAccessoryItems(skeleton, "charm"));
    }

    @Test
    void anOffhandSpellbookMovesOnlyIntoAFreeSpellbookSlot() {
        Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
        ItemStack first = spellbook(Items.SHIELD), second = spellbook(Items.BOW);
        skeleton.m_8061_(EquipmentSlot.OFFHAND, first);
        // The first book moves and leaves the off-hand empty. The second stays in the off-hand
        // because the spellbook slot already holds the first book's shield item.
        assertTrue(accessories.moveSpellbookToAccessory(skeleton));
        assertTrue(skeleton.m_21206_().m_41619_());

        skeleton.m_8061_(EquipmentSlot.OFFHAND, second);
        assertFalse(accessories.moveSpellbookToAccessory(skeleton));
        assertSame(second, skeleton.m_21206_());
        assertSame(Items.SHIELD, accessories.getAccessoryItem(skeleton, "spellbook", 0).m_41720_());
    }

    private static ItemStack spellbook(Item item) {
        ItemStack book = new ItemStack(item);
        // The tag puts a spell container holding one spell on the stack. The test uses this tag to
        // mark both a shield and a bow as spellbooks.
        book.m_41751_(TagParser.m_129359_("{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:fireball\",index:0,level:1}]}}"));
        return book;
    }

    @Test
    void aMissingSlotLogsTheDatapackHint() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Asking for a slot the zombie lacks returns 0. It also writes to the captured
            // standard error a message naming the entity and the slot, plus the slot name in
            // quotes.
            assertEquals(0, accessories.getSlotCount(EntityType.f_20501_.m_20615_(level), "necklace"));
        } finally {
            System.setErr(err);
        }

        assertTrue(log.toString().contains("Entity 'minecraft:zombie' does not have Accessories slot 'necklace'"), log.toString());
        assertTrue(log.toString().contains("\"necklace\""), log.toString());
    }
}
