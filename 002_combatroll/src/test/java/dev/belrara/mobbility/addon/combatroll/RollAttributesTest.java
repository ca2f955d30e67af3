/*
 * Checks the Zombie type's default attribute supplier, which must carry Combat Roll's distance,
 * recharge and count attributes at 3.0, 20.0 and 1.0.
 */
package dev.belrara.mobbility.addon.combatroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.combatroll.api.EntityAttributes_CombatRoll;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import org.junit.jupiter.api.Test;

class RollAttributesTest {
    @Test
    void mobAttributesCarryCombatRollsAttributes() {
        AttributeSupplier zombie = EntityType.f_20501_.defaultAttributes();

        assertEquals(3.0, zombie.values().get(EntityAttributes_CombatRoll.DISTANCE));
        // RECHARGE counts ticks; RollRechargeTest lowers it to 5 and sees the charge return on the
        // fifth tick.
        assertEquals(20.0, zombie.values().get(EntityAttributes_CombatRoll.RECHARGE));
        assertEquals(1.0, zombie.values().get(EntityAttributes_CombatRoll.COUNT));
    }
}
