// Stand-in for Iron's Spells 'n Spellbooks' CastSource: what a spell is cast from.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD, MOB, COMMAND, NONE
}
