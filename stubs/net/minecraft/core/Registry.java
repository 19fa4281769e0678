// Stand-in for Minecraft 1.20.1's Registry (not the game's code): only what Item Scrapper calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    Optional<T> m_6612_(ResourceLocation id);

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);
}
