// Stand-in for Minecraft 1.20.1's ParticleTypes (not the game's code): the particles the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("lava");
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("explosion");
}
