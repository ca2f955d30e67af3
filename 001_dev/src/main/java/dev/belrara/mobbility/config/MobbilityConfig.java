/*
 * Declares the mod's client-modifiable settings and pushes them into the logging and blacklist
 * helpers. The settings are two logging switches, a list of entity IDs, and a flag that flips that
 * list between block mode and allow mode. The most recently constructed instance is kept in a
 * static field, which MobbilityLogger and MobbilityConfigCache read. Until an instance is built,
 * getInstance returns null, and the logger treats debug and info output as off. applyToLogger
 * copies the list into MobBlacklist and then clears both caches, while update only clears the
 * caches after a load.
 */
package dev.belrara.mobbility.config;

import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.MobBlacklist;
import dev.belrara.mobbility.util.MobbilityConfigCache;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.annotations.ClientModifiable;
import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.annotations.Version;
import me.fzzyhmstrs.fzzy_config.api.SaveType;
import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.validation.collection.ValidatedList;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedBoolean;

import net.minecraft.resources.ResourceLocation;

@ClientModifiable
@Version(version = 1)
public class MobbilityConfig extends Config {

    /**
     * Each constructor call overwrites this field, so it points at the last instance built.
     */
    private static MobbilityConfig INSTANCE;

    @Comment("Enable debug logging for spell casting and AI behavior\nShows detailed information about mob spell selection and casting\n")
    public ValidatedBoolean debugLogging = new ValidatedBoolean(false);

    @Comment("Enable all logging (debug, info, warnings, errors)\nWhen enabled, all log messages will be shown regardless of other settings\nUseful for troubleshooting and development\n")
    public ValidatedBoolean enableAllLogging = new ValidatedBoolean(false);

    @Comment("List of entity IDs to blacklist/whitelist\nFormat: \"namespace:entity_id\" (e.g., \"minecraft:zombie\", \"minecraft:skeleton\")\nBehavior depends on blacklistAsWhitelist setting\n")
    public ValidatedList<String> mobBlacklist = ValidatedList.ofString(List.of());

    @Comment("If true, blacklist acts as whitelist (only listed mobs can use Mobbility features)\nIf false, blacklist acts as blacklist (listed mobs cannot use Mobbility features)\n")
    public ValidatedBoolean blacklistAsWhitelist = new ValidatedBoolean(false);

    public MobbilityConfig() {
        super(new ResourceLocation("mobbility", "mobbility"));
        INSTANCE = this;
    }

    public static MobbilityConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebugLoggingEnabled() {
        return debugLogging != null && debugLogging.get();
    }

    public boolean isAllLoggingEnabled() {
        return enableAllLogging != null && enableAllLogging.get();
    }

    public void applyToLogger() {
        MobbilityLogger.info("Config applied - Debug: {}, All Logging: {}",
            isDebugLoggingEnabled(), isAllLoggingEnabled());

        // The list is copied into a new ArrayList, so MobBlacklist receives a plain list rather
        // than the validated wrapper.
        List<String> blacklistStrings = new ArrayList<>(mobBlacklist.get());

        MobBlacklist.updateFromConfig(
            blacklistStrings,
            blacklistAsWhitelist.get()
        );

        // updateFromConfig already cleared MobBlacklist's cache. The MobbilityConfigCache reset
        // then makes its next getConfig or isDebugLoggingEnabled call read this instance again.
        EntityBlacklistCache.invalidate();

        MobbilityConfigCache.invalidate();

        MobbilityLogger.info("Mob blacklist updated: {} entries, whitelist mode: {}",
            blacklistStrings.size(), blacklistAsWhitelist.get());
    }

    @Override
    public int defaultPermLevel() {
        // Level 4 is the default permission level this config reports to the config library.
        return 4;
    }

    @Override
    public SaveType saveType() {
        return SaveType.SEPARATE;
    }

    @Override
    public void update(int deserializedVersion) {
        // Only the caches are cleared here; the list and mode held by MobBlacklist change only
        // when applyToLogger runs.
        super.update(deserializedVersion);
        EntityBlacklistCache.invalidate();
        MobbilityConfigCache.invalidate();
    }
}
