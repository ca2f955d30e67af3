/*
 * Writes prefixed messages through an SLF4J logger named mobbility, gated by the current
 * MobbilityConfig. Debug output needs either the all-logging switch or the debug switch. Info,
 * spell, animation and goal messages need the all-logging switch, and warnings and errors are
 * always written. Each gate reads the config instance on every call, so a switch change applies to
 * the next message. A missing config, or an exception while reading it, counts as off.
 * Placeholders are filled by a local formatter, not by SLF4J.
 */
package dev.belrara.mobbility.util;

import dev.belrara.mobbility.config.MobbilityConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for consistent logging throughout the Mobbility mod.
 * Uses SLF4J for output.
 */
public class MobbilityLogger {

    private MobbilityLogger() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("mobbility");
    private static final String PREFIX = "[Mobbility] ";

    public static void debug(String message, Object... args) {
        if (shouldLogDebug()) {
            // The message goes out at SLF4J info level with a [DEBUG] tag, so it does not depend
            // on the backend's debug level being enabled.
            LOGGER.info(PREFIX + "[DEBUG] " + format(message, args));
        }
    }

    public static void info(String message, Object... args) {
        if (shouldLogInfo()) {
            LOGGER.info(PREFIX + format(message, args));
        }
    }

    public static void warn(String message, Object... args) {
        LOGGER.warn(PREFIX + format(message, args));
    }

    public static void error(String message, Object... args) {
        LOGGER.error(PREFIX + format(message, args));
    }

    /**
     * When the second argument is a Throwable, Java picks this overload over the varargs one. The
     * message is then passed through unformatted, and the throwable goes to the logger along with
     * it.
     */
    public static void error(String message, Throwable throwable) {
        LOGGER.error(PREFIX + message, throwable);
    }

    public static void spellCast(String mobType, String spellName, int level) {
        if (shouldLogInfo()) {
            LOGGER.info(PREFIX + "[SPELL] Mob " + mobType + " casting spell " + spellName + " (level " + level + ")");
        }
    }

    public static void spellCastFailed(String mobType, String reason) {
        LOGGER.warn(PREFIX + "[SPELL] Mob " + mobType + " failed to cast spell: " + reason);
    }

    public static void animationPlayed(String mobType, String animationId) {
        if (shouldLogInfo()) {
            LOGGER.info(PREFIX + "[ANIM] Playing animation " + animationId + " for mob " + mobType);
        }
    }

    public static void animationFailed(String mobType, String animationId, String reason) {
        LOGGER.warn(PREFIX + "[ANIM] Failed to play animation " + animationId + " for mob " + mobType + ": " + reason);
    }

    public static void goalActivated(String mobType, String goalName) {
        if (shouldLogInfo()) {
            LOGGER.info(PREFIX + "[AI] Goal " + goalName + " activated for mob " + mobType);
        }
    }

    public static void goalDeactivated(String mobType, String goalName) {
        if (shouldLogInfo()) {
            LOGGER.info(PREFIX + "[AI] Goal " + goalName + " deactivated for mob " + mobType);
        }
    }

    private static boolean shouldLogDebug() {
        try {
            MobbilityConfig config = MobbilityConfig.getInstance();
            if (config == null) return false;
            return config.isAllLoggingEnabled() || config.isDebugLoggingEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean shouldLogInfo() {
        try {
            MobbilityConfig config = MobbilityConfig.getInstance();
            if (config == null) return false;
            return config.isAllLoggingEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces each {} from left to right with the next argument's string form. Extra arguments
     * are dropped and unmatched placeholders stay, so format("hit {} for {}", "zombie") gives "hit
     * zombie for {}".
     */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }

        String result = message;
        for (Object arg : args) {
            int index = result.indexOf("{}");
            if (index == -1) break;

            result = result.substring(0, index) + arg + result.substring(index + 2);
        }
        return result;
    }
}
