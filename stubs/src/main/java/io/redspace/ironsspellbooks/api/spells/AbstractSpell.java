// Stand-in for Iron's Spells 'n Spellbooks' AbstractSpell: a spell with the properties its registry gives it (cast
// type and time, mana cost, cooldown, and the damage, healing and effect values its tooltip shows); a finished cast
// only records its caster.
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AbstractSpell {
    private final String spellId;
    private final CastType castType;
    private final int castTime;
    private final int manaCost;
    private final int cooldown;
    private Float damage;
    private Float healing;
    private Integer duration;
    private Integer amplifier;
    /** Who cast this spell, once per onCast. */
    public final List<LivingEntity> casts = new CopyOnWriteArrayList<>();

    public AbstractSpell(String spellId, CastType castType, int castTime, int manaCost, int cooldown) {
        this.spellId = spellId;
        this.castType = castType;
        this.castTime = castTime;
        this.manaCost = manaCost;
        this.cooldown = cooldown;
    }

    /** The spell's damage, healing, or effect duration (ticks) and amplifier, as its registry gives them. */
    public AbstractSpell withDamage(float damage) { this.damage = damage; return this; }
    public AbstractSpell withHealing(float healing) { this.healing = healing; return this; }
    public AbstractSpell withEffect(int duration, int amplifier) { this.duration = duration; this.amplifier = amplifier; return this; }

    // The values a spell's own class declares (null: this spell has none).
    Float getDamage(int spellLevel, LivingEntity caster) { return damage == null ? null : damage * spellLevel; }
    Float getHealing(int spellLevel, LivingEntity caster) { return healing == null ? null : healing * spellLevel; }
    Integer getDuration(int spellLevel, LivingEntity caster) { return duration; }
    Integer getAmplifier(int spellLevel, LivingEntity caster) { return amplifier; }

    public String getSpellId() { return spellId; }

    /** The English name made from the id. */
    public String getSpellName() {
        StringBuilder name = new StringBuilder();
        for (String word : spellId.substring(spellId.indexOf(':') + 1).split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public CastType getCastType() { return castType; }

    public int getCastTime(int spellLevel) { return castType == CastType.INSTANT ? 0 : castTime; }

    /**
     * Every level costs the same mana in this stub. In Iron's, the cost rises with each level
     * above the first.
     */
    public int getManaCost(int spellLevel) { return manaCost; }

    public int getSpellCooldown() { return cooldown; }

    /**
     * This stub fixes the maximum at 10. Iron's reads each spell's maximum level from its server
     * config, so here a goal's level pick always falls in 1 to 10.
     */
    public int getMaxLevel() { return 10; }

    public ICastDataSerializable getEmptyCastData() { return null; }

    public AnimationHolder getCastStartAnimation() {
        return switch (castType) {
            case INSTANT -> new AnimationHolder("instant_projectile", true);
            case LONG -> new AnimationHolder("long_cast", false);
            case CONTINUOUS -> new AnimationHolder("continuous_thrust", false);
            case NONE -> AnimationHolder.pass();
        };
    }

    /** The tooltip lines (translation keys, as the stand-in has no language files). */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        List<MutableComponent> info = new ArrayList<>();
        if (damage != null) info.add(Component.m_237115_("ui.irons_spellbooks.damage"));
        if (healing != null) info.add(Component.m_237115_("ui.irons_spellbooks.healing"));
        if (duration != null) info.add(Component.m_237115_("ui.irons_spellbooks.effect_length"));
        return info;
    }

    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) { return false; }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        casts.add(entity);
    }

    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
    }

    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        playerMagicData.resetCastingState();
    }

    @Override
    public String toString() { return spellId; }
}
