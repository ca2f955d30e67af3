// Stand-in for Ranged Weapon API's EntityAttributes_RangedWeapon: the ranged weapon attributes every living entity has.
package net.fabric_extras.ranged_weapon.api;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public enum EntityAttributes_RangedWeapon {
    DAMAGE("damage", 0.0);

    public final Attribute attribute;

    EntityAttributes_RangedWeapon(String name, double baseValue) {
        this.attribute = new RangedAttribute("attribute.name.ranged_weapon." + name, baseValue, 0.0, 2048.0);
    }
}
