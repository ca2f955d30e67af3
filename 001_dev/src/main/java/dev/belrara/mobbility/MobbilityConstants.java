package dev.belrara.mobbility;

/**
 * Constants for the Mobbility mod.
 */
public final class MobbilityConstants {

    /**
     * The mod ID used by the mod loader containers.
     */
    public static final String MOD_ID = "mobbility";

    /**
     * User-friendly name of the mod.
     */
    public static final String MOD_NAME = "Mobbility";

    /**
     * Private so the holder of these constants is never instantiated.
     */
    private MobbilityConstants() {
    }
}
