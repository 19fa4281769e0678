// Stand-in for Minecraft 1.20.1's RandomSource (not the game's code).
package net.minecraft.util;

import java.util.Random;

/**
 * Backed by java.util.Random here, not the game's own random generator.
 */
public interface RandomSource {
    double m_188500_();

    int m_188503_(int bound);

    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public double m_188500_() { return random.nextDouble(); }

            @Override
            public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }
}
