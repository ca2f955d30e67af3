// Stand-in for Iron's Spells 'n Spellbooks' ICastDataSerializable: extra data a spell keeps during its cast.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastDataSerializable {
}
