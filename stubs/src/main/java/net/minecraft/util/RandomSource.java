// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * Here RandomSource is a class over java.util.Random, whereas in Minecraft it is an interface with
 * several implementations.
 */
public class RandomSource {
    private final Random random;

    public RandomSource(Random random) { this.random = random; }

    /** create */
    public static RandomSource m_216327_() { return new RandomSource(new Random()); }
    /** create(seed) */
    public static RandomSource m_216335_(long seed) { return new RandomSource(new Random(seed)); }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }
    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }
    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }
    /** nextBoolean */
    public boolean m_188499_() { return random.nextBoolean(); }
    /** nextGaussian */
    public double m_188583_() { return random.nextGaussian(); }

    // The same members under the Spell Engine addon's (intermediary) names.
    public static RandomSource method_43047() { return m_216327_(); }
    public int method_43048(int bound) { return m_188503_(bound); }
    /** nextIntBetweenInclusive */
    public int method_43051(int min, int max) { return min + m_188503_(max - min + 1); }
    public float method_43057() { return m_188501_(); }
    public double method_43058() { return m_188500_(); }
}
