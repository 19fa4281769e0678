// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the game's code): a particle's name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
