// Stand-in for Spell Engine's SpellInfo: a spell with its id.
package net.spell_engine.api.spell;

import net.minecraft.resources.ResourceLocation;

public record SpellInfo(Spell spell, ResourceLocation id) {
}
