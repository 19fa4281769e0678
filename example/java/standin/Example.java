// The example start (stand-in host, not part of the mod): loads Item Scrapper as FML would, starts a world
// with the sample datapack (or the folder given), logs one player in and prints what the mod did.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.configs.json.TransformConfig;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Boots a local world with the mod and prints its registrations, generated files and synced
 * counts.
 */
public class Example {
    public static void main(String[] args) throws IOException {
        // The first argument picks the datapack folder; without one, example/datapack is used.
        Path datapack = Path.of(args.length > 0 ? args[0] : "example/datapack");
        Path world = Path.of("world");
        // The copy keeps the source folder's name under world/datapacks.
        copy(datapack, world.resolve("datapacks").resolve(datapack.getFileName().toString()));

        Game.startServer(world);
        System.out.println("== Mod loading");
        ModLoader.LOG.forEach(line -> System.out.println("  " + line));
        printRegistry(StandInRegistry.of(Registries.f_256747_), "block");
        printRegistry(StandInRegistry.of(Registries.f_256913_), "item");
        printRegistry(StandInRegistry.of(Registries.f_256922_), "block entity type");
        printRegistry(StandInRegistry.of(Registries.f_279569_), "creative tab");
        System.out.println("  key mappings: " + ModLoader.KEY_MAPPINGS.stream().map(k -> k.m_90860_()).toList());
        System.out.println("  block entity renderers: " + ModLoader.RENDERERS.size());

        System.out.println("== Generated files");
        // Files.walk throws if generated_datapacks does not exist. sorted() gives a listing in
        // path order.
        try (Stream<Path> files = Files.walk(Path.of("generated_datapacks"))) {
            files.sorted().forEach(file -> System.out.println("  " + file + (Files.isDirectory(file) ? "/" : "")));
        }

        System.out.println("== Server loaded " + ScrapperDataManager.getServerConfigs().size() + " scrap configs: "
                + ScrapperDataManager.getServerConfigs().keySet());
        var player = Game.join("Steve");
        // Packet handlers queue their work with enqueueWork, so the client counts below are read
        // only after a tick has run.
        Game.tick();
        System.out.println("== " + player.m_7755_().getString() + " logged in; the client received "
                + Scrapper_conversionsConfig.getAllConfigs().size() + " scrap configs and "
                + TransformConfig.getAllTransforms().size() + " transforms; JEI shows "
                + Game.JEI.recipes.values().stream().mapToInt(java.util.List::size).sum() + " scrapping recipes");
        player.receivedMessages.forEach(message -> System.out.println("  chat: " + message.getString()));
        Game.stopServer();
    }

    private static <T> void printRegistry(StandInRegistry<T> registry, String name) {
        for (T value : registry) {
            // Entries whose key reports "minecraft" are skipped, leaving only the other namespaces
            // in the listing.
            if (registry.getKey(value).m_135827_().equals("minecraft")) continue;
            System.out.println("  registered " + name + " " + registry.getKey(value));
            if (value instanceof CreativeModeTab tab) System.out.println("    titled '" + tab.m_40786_().getString() + "', listing " + tab.m_260957_());
        }
    }

    /**
     * Replaces the target tree, so files removed from the source do not linger from an earlier
     * run.
     */
    private static void copy(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                // Reverse path order deletes children before their directory, because Files.delete
                // fails on a non-empty directory.
                for (Path path : old.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each target's parent exists
            // before Files.copy runs.
            for (Path file : files.toList()) {
                // Resolving the relative path as a string lets from and to lie on different file
                // systems.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target); else Files.copy(file, target);
            }
        }
    }
}
