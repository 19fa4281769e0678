// Stand-in for Minecraft 1.20.1's MultiBufferSource (not the game's code): only the type.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
