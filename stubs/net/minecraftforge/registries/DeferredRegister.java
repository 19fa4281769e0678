// Stand-in for Forge 47's DeferredRegister (not Forge's code): entries made and registered when the mod bus
// fires RegisterEvent for their registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import standin.StandInRegistry;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(((StandInRegistry<B>) registry).m_123023_(), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // A repeated name is accepted here, while Forge's DeferredRegister throws on a duplicate
        // name and on entries added after its RegisterEvent has fired.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(object, supplier);
        return object;
    }

    /**
     * Adding the listener to a second bus is allowed here, where Forge throws.
     */
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        ((standin.EventBus) bus).addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
                T value = entry.getValue().get();
                StandInRegistry.of(registryKey).register(entry.getKey().getId(), value);
                ((RegistryObject<T>) entry.getKey()).value = value;
            }
        });
    }
}
