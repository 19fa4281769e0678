// Stand-in for Minecraft 1.20.1's RegistryAccess (not the game's code): registries looked up by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);
}
