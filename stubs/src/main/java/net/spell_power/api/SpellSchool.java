// Stand-in for Spell Power's SpellSchool: a magic school with its spell power attribute and damage type.
package net.spell_power.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class SpellSchool {
    public final ResourceLocation id;
    /** The entity's power in this school. */
    public final Attribute attribute;
    /** The damage type of this school's spell damage (tagged spell_power:all). */
    public final ResourceLocation damageType;

    public SpellSchool(ResourceLocation id) {
        this.id = id;
        this.attribute = new RangedAttribute("attribute.name." + id.m_135827_() + "." + id.m_135815_(), 0.0, 0.0, 2048.0);
        this.damageType = id;
    }

    @Override
    public String toString() { return id.toString(); }
}
