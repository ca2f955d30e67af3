// Stand-in for Spell Engine's client AnimationRegistry: the player animations by id ("namespace:name"), from
// assets/<namespace>/player_animation/<name>.json on the class path.
package net.spell_engine.client.animation;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.minecraft.resources.ResourceLocation;

public class AnimationRegistry {
    public static final Map<String, KeyframeAnimation> animations = new HashMap<>() {
        @Override
        public KeyframeAnimation get(Object key) {
            ResourceLocation id = key instanceof String name ? ResourceLocation.m_135820_(name) : null;
            return id == null ? super.get(key) : computeIfAbsent((String) key, name -> PlayerAnimationRegistry.getAnimation(id));
        }
    };
}
