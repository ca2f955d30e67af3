// Stand-in for Spell Engine's SpellEvents: ARROW_FIRED, for each arrow a spell shoots.
package net.spell_engine.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.spell_engine.api.event.Event;
import net.spell_engine.internals.SpellHelper;

public class SpellEvents {
    public static final Event<ArrowLaunch> ARROW_FIRED = new Event<>();

    public record ArrowLaunchEvent(AbstractArrow projectile, LivingEntity shooter, SpellInfo spellInfo,
                                   SpellHelper.ImpactContext context, int sequenceIndex) {
    }

    public interface ArrowLaunch {
        void onArrowLaunch(ArrowLaunchEvent event);
    }
}
