// Stand-in for Minecraft 1.20.1's ResourceKey (not the game's code): a registry name plus an entry name.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, ResourceLocation location) {
        // Makes a new object per call; the game interns keys and compares by identity, while
        // equals here compares values.
        return new ResourceKey<>(registryKey.location, location);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> m_135788_(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    public ResourceLocation m_135782_() { return location; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && registry.equals(other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
