package dev.belrara.mobbility.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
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
        assertTrue(accessories.equipAccessoryItem(zombie, "hands/ring", 0, shield));
        assertSame(shield, accessories.getAccessoryItem(zombie, "ring", 0));
        assertEquals(List.of(shield), accessories.getAllAccessoryItems(zombie, "ring"));
        assertFalse(accessories.equipAccessoryItem(zombie, "ring", 1, shield));
    }

    @Test
    void curiosTakesOverWhereAccessoriesHasNoSlot() {
        Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);

        assertTrue(accessories.equipAccessoryItem(skeleton, "charm", 0, sword));
        assertSame(sword, accessories.getAccessoryItem(skeleton, "charm", 0));
    }

    @Test
    void aMissingSlotLogsTheDatapackHint() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(0, accessories.getSlotCount(EntityType.f_20501_.m_20615_(level), "necklace"));
        } finally {
            System.setErr(err);
        }

        assertTrue(log.toString().contains("Entity 'minecraft:zombie' does not have Accessories slot 'necklace'"), log.toString());
        assertTrue(log.toString().contains("\"necklace\""), log.toString());
    }
}
