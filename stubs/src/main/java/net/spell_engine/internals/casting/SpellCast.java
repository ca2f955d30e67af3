// Stand-in for Spell Engine's SpellCast: a cast in progress (Process), its actions and its animations.
package net.spell_engine.internals.casting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.spell_engine.api.spell.Spell;

public class SpellCast {
    public enum Action { CHANNEL, RELEASE }

    public enum Animation { CASTING, RELEASE }

    /** A cast: the spell, the item it is cast from, its speed, its length in ticks and the game time it started. */
    public record Process(ResourceLocation id, Spell spell, Item item, float speed, int length, long startedAt) {
    }
}
