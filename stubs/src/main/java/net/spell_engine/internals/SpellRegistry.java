// Stand-in for Spell Engine's SpellRegistry: the spells that data packs define in data/<namespace>/spells/*.json.
package net.spell_engine.internals;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import net.minecraft.resources.ResourceLocation;
import net.spell_engine.api.spell.Spell;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

public class SpellRegistry {
    private static Map<ResourceLocation, Spell> spells;

    /** The spell with the id, or null. */
    public static Spell getSpell(ResourceLocation id) {
        // Spells are loaded once on first use and kept, so unlike Spell Engine a data pack reload
        // does not refresh them.
        return spells().get(id);
    }

    private static synchronized Map<ResourceLocation, Spell> spells() {
        if (spells == null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(SpellSchool.class,
                (JsonDeserializer<SpellSchool>) (json, type, context) -> SpellSchools.getSchool(json.getAsString())).create();
            Map<ResourceLocation, Spell> loaded = new HashMap<>();
            host.DataPacks.load("spells").forEach((id, json) -> loaded.put(new ResourceLocation(id), gson.fromJson(json, Spell.class)));
            spells = loaded;
        }
        return spells;
    }
}
