/*
 * Reports the loader target, always the fixed string "forge".
 */
package architectury_inject_mobbility_common_ddcd41d2f914410db7bfe8bd86c0e35a_39c1b207287c679644eacc9134afdde2cfc126dee5be9e1cc775be6a52ec357bmobbilitycommon101devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
return "forge";
    }
}
