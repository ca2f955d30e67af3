// Stand-in for Iron's Spells 'n Spellbooks' MagicData: mana, spell cooldowns and the state of the cast under way.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    private final boolean isMob;
    private final PlayerCooldowns cooldowns = new PlayerCooldowns();
    private float mana;
    private SpellData castingSpell = SpellData.EMPTY;
    private int castDurationRemaining;
    private CastSource castSource;
    private String castingEquipmentSlot;
    private ICastDataSerializable additionalCastData;
    private SyncedSpellData syncedData;

    public MagicData() {
        this(false);
    }

    public MagicData(boolean isMob) {
        this.isMob = isMob;
    }

    /** The entity's magic data: a magic entity's own (players are not stood in). */
    public static MagicData getPlayerMagicData(LivingEntity entity) {
        // Any other entity, players included, gets a new MagicData on each call, so mana or
        // cooldowns set on it are not kept; the mod keeps one attached to each player.
        return entity instanceof IMagicEntity magicEntity ? magicEntity.getMagicData() : new MagicData();
    }

    public float getMana() { return mana; }

    public void setMana(float mana) { this.mana = mana; }

    public PlayerCooldowns getPlayerCooldowns() { return cooldowns; }

    public boolean isCasting() { return castingSpell != SpellData.EMPTY; }

    public SpellData getCastingSpell() { return castingSpell; }

    public int getCastingSpellLevel() { return castingSpell.getLevel(); }

    public int getCastDurationRemaining() { return castDurationRemaining; }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource, String castingEquipmentSlot) {
        this.castingSpell = new SpellData(spell, spellLevel);
        this.castDurationRemaining = castDuration;
        this.castSource = castSource;
        this.castingEquipmentSlot = castingEquipmentSlot;
    }

    /** One tick of the cast under way. */
    public void handleCastDuration() {
        castDurationRemaining = Math.max(0, castDurationRemaining - 1);
    }

    public void resetCastingState() {
        castingSpell = SpellData.EMPTY;
        castDurationRemaining = 0;
        castSource = null;
        castingEquipmentSlot = null;
        resetAdditionalCastData();
    }

    public void setAdditionalCastData(ICastDataSerializable data) { this.additionalCastData = data; }

    public void resetAdditionalCastData() { this.additionalCastData = null; }

    public void setSyncedData(SyncedSpellData syncedData) { this.syncedData = syncedData; }
}
