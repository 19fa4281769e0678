// Stand-in registry access (not Minecraft's code): every registry by its key.
package standin;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public class GameRegistries {
    public static final RegistryAccess ACCESS = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            return StandInRegistry.of((ResourceKey<Registry<E>>) key);
        }
    };
}
