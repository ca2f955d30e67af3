// Stand-in for playerAnimator's PlayerAnimationRegistry: the animations in assets/<namespace>/player_animation/<path>.json
// on the class path (emotecraft format; only the "emote" object's timing is read).
package dev.kosmx.playerAnim.minecraftApi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new ConcurrentHashMap<>();

    private PlayerAnimationRegistry() {}

    /** The animation with the id, or null when no such file exists. */
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        // A missing file gives null, which ConcurrentHashMap does not store, so later calls for
        // that id search the class path again; playerAnimator looks animations up in what its
        // resource loading filled.
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::read);
    }

    private static KeyframeAnimation read(ResourceLocation id) {
        String file = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) return null;
            JsonObject emote = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("emote");
            KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder();
            builder.beginTick = emote.has("beginTick") ? emote.get("beginTick").getAsInt() : 0;
            builder.endTick = emote.get("endTick").getAsInt();
            builder.stopTick = emote.has("stopTick") ? emote.get("stopTick").getAsInt() : builder.endTick;
            builder.isLooped = emote.has("isLoop") && emote.get("isLoop").getAsBoolean();
            builder.returnTick = emote.has("returnTick") ? emote.get("returnTick").getAsInt() : 0;
            return builder.build();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
