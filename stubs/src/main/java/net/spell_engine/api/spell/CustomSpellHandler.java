// Stand-in for Spell Engine's CustomSpellHandler: handlers that mods register for spells with custom impacts.
package net.spell_engine.api.spell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;

public class CustomSpellHandler {
    public static final Map<ResourceLocation, Function<Data, Boolean>> handlers = new HashMap<>();

    public record Data(Player caster, List<Entity> targets, ItemStack itemStack, SpellCast.Action action, float progress,
                       SpellHelper.ImpactContext impactContext) {
    }
}
