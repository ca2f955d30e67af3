// Stand-in for Iron's Spells 'n Spellbooks' SpellRegistry: its spells by id (those the addon's default presets and
// code name), with their cast type, cast time (ticks), mana cost, cooldown (ticks) and tooltip values.
package io.redspace.ironsspellbooks.api.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps spells in a static map that a static block fills in declaration order, not in a game
 * registry as Iron's does, so only the spells listed here exist and any other id gives the none
 * spell.
 */
public final class SpellRegistry {
    private static final Map<String, AbstractSpell> SPELLS = new LinkedHashMap<>();
    private static final AbstractSpell NONE = register(new AbstractSpell("irons_spellbooks:none", CastType.NONE, 0, 0, 0));

    static {
        register(spell("fireball", CastType.LONG, 60, 40, 500).withDamage(10));
        register(spell("chain_creeper", CastType.INSTANT, 0, 30, 300).withDamage(6));
        register(spell("burning_dash", CastType.INSTANT, 0, 25, 200).withDamage(4));
        register(spell("slow", CastType.INSTANT, 0, 30, 300).withEffect(200, 1));
        register(spell("gust", CastType.INSTANT, 0, 25, 240));
        register(spell("raise_dead", CastType.LONG, 40, 50, 1200));
        register(spell("sacrifice", CastType.INSTANT, 0, 20, 100).withDamage(8));
        register(spell("teleport", CastType.INSTANT, 0, 20, 100));
        register(spell("frost_step", CastType.INSTANT, 0, 20, 100));
        register(spell("blood_step", CastType.INSTANT, 0, 20, 100));
        register(spell("evasion", CastType.INSTANT, 0, 40, 400).withEffect(300, 0));
        register(spell("heal", CastType.INSTANT, 0, 25, 300).withHealing(4));
        register(spell("ice_block", CastType.LONG, 30, 40, 600).withDamage(8));
        register(spell("cone_of_cold", CastType.CONTINUOUS, 100, 5, 250).withDamage(1));
        register(spell("ray_of_frost", CastType.INSTANT, 0, 30, 300).withDamage(8));
        register(spell("ray_of_siphoning", CastType.CONTINUOUS, 100, 5, 250).withDamage(1));
        register(spell("icicle", CastType.INSTANT, 0, 15, 20).withDamage(6));
        register(spell("snowball", CastType.LONG, 30, 30, 300).withDamage(6));
        register(spell("frostwave", CastType.LONG, 30, 35, 300).withDamage(6));
        register(spell("ice_tomb", CastType.LONG, 30, 40, 400).withDamage(5));
        register(spell("ice_spikes", CastType.LONG, 30, 30, 300).withDamage(6));
        register(spell("frostbite", CastType.INSTANT, 0, 25, 200).withDamage(5));
        register(spell("blight", CastType.LONG, 40, 35, 400).withEffect(200, 1));
        register(spell("poison_splash", CastType.LONG, 20, 30, 300).withDamage(6));
        register(spell("spider_aspect", CastType.INSTANT, 0, 30, 400).withEffect(300, 0));
        register(spell("acupuncture", CastType.LONG, 20, 25, 200).withDamage(3));
        register(spell("blood_slash", CastType.INSTANT, 0, 25, 200).withDamage(7));
        register(spell("blood_needles", CastType.LONG, 20, 25, 200).withDamage(4));
        register(spell("firefly_swarm", CastType.LONG, 20, 30, 300).withDamage(3));
        register(spell("oakskin", CastType.INSTANT, 0, 35, 600).withEffect(600, 0));
        register(spell("root", CastType.INSTANT, 0, 40, 400).withEffect(100, 0));
        register(spell("echoing_strikes", CastType.INSTANT, 0, 30, 400).withEffect(300, 0));
        register(spell("summon_swords", CastType.LONG, 40, 50, 1200));
        register(spell("shadow_slash", CastType.INSTANT, 0, 30, 200).withDamage(9));
    }

    public static final Supplier<AbstractSpell> SACRIFICE_SPELL = () -> getSpell("irons_spellbooks:sacrifice");

    private SpellRegistry() {}

    private static AbstractSpell spell(String path, CastType castType, int castTime, int manaCost, int cooldown) {
        return new AbstractSpell("irons_spellbooks:" + path, castType, castTime, manaCost, cooldown);
    }

    private static AbstractSpell register(AbstractSpell spell) {
        SPELLS.put(spell.getSpellId(), spell);
        return spell;
    }

    public static AbstractSpell none() { return NONE; }

    /** The spell with the id, or the none spell. */
    public static AbstractSpell getSpell(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location == null ? NONE : getSpell(location);
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        return SPELLS.getOrDefault(id.toString(), NONE);
    }

    /**
     * Every registered spell but none counts as enabled here; Iron's also leaves out spells its
     * server config disables.
     */
    public static List<AbstractSpell> getEnabledSpells() {
        return SPELLS.values().stream().filter(spell -> spell != NONE).toList();
    }
}
