// Stand-in registry (not Minecraft's or Forge's code): one object per registry key serves both the game's
// Registry view and Forge's IForgeRegistry view, with tags loaded from datapacks.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

/**
 * Only a registry whose key path is item falls back to air for an unknown id or value; in
 * Minecraft the block registry and other defaulted registries fall back to their own defaults, but
 * here they give null.
 */
public class StandInRegistry<T> implements DefaultedRegistry<T>, IForgeRegistry<T>, ITagManager<T> {
    private static final Map<ResourceKey<?>, StandInRegistry<?>> ALL = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<T>> tags = new LinkedHashMap<>();

    private StandInRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <T> StandInRegistry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (StandInRegistry<T>) ALL.computeIfAbsent(key, k -> new StandInRegistry<>(key));
    }

    public synchronized void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
    }

    public synchronized void setTags(Map<ResourceLocation, List<T>> loaded) {
        tags.clear();
        tags.putAll(loaded);
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null || !key.m_135782_().m_135815_().equals("item") ? id : new ResourceLocation("air");
    }

    @Override
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        List<T> values = tags.get(tag.location());
        if (values == null) return Optional.empty();
        List<Holder<T>> holders = new ArrayList<>();
        for (T value : values) holders.add(new Holder.Reference<>(ResourceKey.m_135785_(key, byValue.get(value)), value));
        return Optional.of(new HolderSet.Named<>(holders));
    }

    @Override
    public T getValue(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || !key.m_135782_().m_135815_().equals("item") ? value : byId.get(new ResourceLocation("air"));
    }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public ITagManager<T> tags() { return this; }

    @Override
    public ITag<T> getTag(TagKey<T> name) {
        List<T> values = tags.getOrDefault(name.location(), List.of());
        return values::iterator;
    }

    @Override
    public Iterator<T> iterator() { return new ArrayList<>(byId.values()).iterator(); }
}
