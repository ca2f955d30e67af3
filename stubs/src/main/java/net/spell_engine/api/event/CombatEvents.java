// Stand-in for Spell Engine's CombatEvents: fired when an entity attacks and when a spell is cast.
package net.spell_engine.api.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.spell_engine.api.spell.SpellInfo;

public class CombatEvents {
    public static final Event<EntityAttack> ENTITY_ATTACK = new Event<>();
    public static final Event<SpellCast> SPELL_CAST = new Event<>();

    public interface EntityAttack {
        record Args(LivingEntity attacker, Entity target) {
        }

        void onEntityAttack(Args args);
    }

    public interface SpellCast {
        record Args(LivingEntity caster, SpellInfo spell, net.spell_engine.internals.casting.SpellCast.Action action, float progress) {
        }

        void onSpellCast(Args args);
    }
}
