// Stand-in for Iron's Spells 'n Spellbooks' SpellSlot: a spell in a container's slot.
package io.redspace.ironsspellbooks.api.spells;

public record SpellSlot(SpellData spellData, int index) {
}
