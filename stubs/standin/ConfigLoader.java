// Stand-in config loading (not Forge's code): reads each registered config from config/<file>.toml with
// night-config, or writes the file with the defaults when it is missing.
package standin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ConfigLoader {
    public static void load(ModConfig config) {
        ForgeConfigSpec spec = (ForgeConfigSpec) config.getSpec();
        Path file = Path.of("config", config.getFileName());
        try {
            if (Files.exists(file)) {
                CommentedConfig read;
                try (Reader reader = Files.newBufferedReader(file)) {
                    read = new TomlParser().parse(reader);
                }
                // An existing file is read as it is, with no check against the spec, whereas Forge
                // corrects missing or invalid entries to their defaults and saves the file again.
                for (ForgeConfigSpec.ConfigValue<?> value : spec.getValues()) value.load(read.get(value.getPath()));
            } else {
                CommentedConfig defaults = TomlFormat.newConfig();
                for (ForgeConfigSpec.ConfigValue<?> value : spec.getValues()) {
                    value.load(value.getDefault());
                    defaults.set(value.getPath(), value.getDefault());
                }
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    new TomlWriter().write(defaults, writer);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load config " + file, e);
        }
    }
}
