// Stand-in for Forge 47's IForgeRegistry (not Forge's code): only what Item Scrapper calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> extends Iterable<V> {
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    ITagManager<V> tags();
}
