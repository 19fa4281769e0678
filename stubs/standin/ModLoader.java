// Stand-in mod loading (not Forge's code), as FML does it: reads the mod id from META-INF/mods.toml, builds the
// @Mod class with its mod bus, registers every @Mod.EventBusSubscriber class on its bus for this Dist, fills
// the DeferredRegisters, loads the configs and fires common and client setup.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft", "net.minecraftforge", "com.mojang", "mezz", "standin", "com.vicmatskiv");
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER =
            List.of(Registries.f_256747_, Registries.f_256913_, Registries.f_256922_, Registries.f_279569_);

    public static final EventBus MOD_BUS = new EventBus();
    public static final List<Class<?>> MOD_CLASSES = new ArrayList<>();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> RENDERERS = new HashMap<>();
    public static final List<String> LOG = new ArrayList<>();
    private static Object modInstance;

    public static String modId(URL modsToml) {
        try (InputStreamReader reader = new InputStreamReader(modsToml.openStream())) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.get(0).get("modId");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + modsToml, e);
        }
    }

    public static synchronized Object load() {
        if (modInstance != null) return modInstance;
        try {
            // The side is always the client here, whereas Forge sets it from the launch, so
            // subscribers for the dedicated server only are never registered by this loader.
            FMLEnvironment.dist = Dist.CLIENT;
            Items.f_41852_.m_41465_();
            Blocks.f_50016_.m_49966_();
            URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            String modId = modId(modsToml);
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.').replaceAll("\\.class$", "");
                    // Every class on the classpath outside these packages counts as the mod's,
                    // instead of the classes Forge finds by scanning the mod file's annotations.
                    if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) MOD_CLASSES.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            }
            ModList.get().loaded.addAll(List.of("minecraft", "forge", "jei", modId));
            ModLoadingContext.get().activeModId = modId;
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(MOD_BUS));

            Class<?> modClass = MOD_CLASSES.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
            modInstance = modClass.getConstructor().newInstance();
            LOG.add("constructed @Mod class " + modClass.getName());

            for (Class<?> subscriber : MOD_CLASSES) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (annotation == null || !Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) continue;
                if (!annotation.modid().isEmpty() && !annotation.modid().equals(modId)) continue;
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(subscriber);
                LOG.add("registered " + subscriber.getSimpleName() + " on the " + annotation.bus() + " bus");
            }

            // RegisterEvent is posted only for these four registries, in this order, whereas Forge
            // posts it once for every registry.
            for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) MOD_BUS.post(new RegisterEvent(key));

            for (ModConfig config : ModLoadingContext.get().configs) {
                // Server configs are skipped here, whereas Forge loads them from the world's
                // serverconfig folder when a server starts.
                if (config.getType() != ModConfig.Type.SERVER) ConfigLoader.load(config);
                LOG.add("loaded " + config.getType() + " config config/" + config.getFileName());
            }

            FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
            MOD_BUS.post(commonSetup);
            commonSetup.enqueued.forEach(Runnable::run);
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            MOD_BUS.post(clientSetup);
            clientSetup.enqueued.forEach(Runnable::run);
            MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
            return modInstance;
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }
}
