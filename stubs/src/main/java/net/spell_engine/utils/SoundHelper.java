// Stand-in for Spell Engine's SoundHelper: plays a spell's sound at an entity for the players nearby (the stand-in's
// server sends no sounds; looping cast sounds reach the client through the project's own packet).
package net.spell_engine.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.spell_engine.api.spell.Sound;

public class SoundHelper {
    public static void playSound(Level world, Entity entity, Sound sound) {
    }
}
