// Stand-in for Combat Roll's client AnimationRegistry: the animations Combat Roll's client loaded, by name
// ("combatroll:roll").
package net.combatroll.client.animation;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class AnimationRegistry {
    public static final Map<String, KeyframeAnimation> animations = new HashMap<>();

    static {
        KeyframeAnimation.AnimationBuilder roll = new KeyframeAnimation.AnimationBuilder();
        roll.endTick = 8;
        roll.stopTick = 10;
        animations.put("combatroll:roll", roll.build());
    }
}
