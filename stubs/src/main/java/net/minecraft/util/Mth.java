// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    /** clamp(float) */
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    /** clamp(double) */
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    /** floor */
    public static int method_15375(double value) { return (int) Math.floor(value); }
    /** lerp(delta, start, end) */
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
}
