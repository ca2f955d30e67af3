// Stand-in for Spell Power's SpellSchools: the magic schools, and the haste attribute.
package net.spell_power.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class SpellSchools {
    private static final Map<ResourceLocation, SpellSchool> SCHOOLS = new LinkedHashMap<>();
    public static final SpellSchool ARCANE = register("arcane");
    public static final SpellSchool FIRE = register("fire");
    public static final SpellSchool FROST = register("frost");
    public static final SpellSchool HEALING = register("healing");
    public static final SpellSchool LIGHTNING = register("lightning");
    public static final SpellSchool SOUL = register("soul");
    /** Casting speed, in percent (100 is normal speed). */
    public static final Attribute HASTE = new RangedAttribute("attribute.name.spell_power.haste", 100.0, 0.0, 1000.0);

    private SpellSchools() {}

    /**
     * This is private, so only these six schools exist here, whereas Spell Power lets other mods
     * register their own schools.
     */
    private static SpellSchool register(String name) {
        SpellSchool school = new SpellSchool(new ResourceLocation("spell_power", name));
        SCHOOLS.put(school.id, school);
        return school;
    }

    /** The school with the id ("fire" means "spell_power:fire"), or null. */
    public static SpellSchool getSchool(String id) {
        return SCHOOLS.get(new ResourceLocation(id.contains(":") ? id : "spell_power:" + id));
    }

    public static Collection<SpellSchool> all() { return SCHOOLS.values(); }
}
