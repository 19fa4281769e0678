// Stand-in for the game's language lookup (not Minecraft's code): en_us lang files from every mod's assets.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Map<String, String> entries;

    public static synchronized Map<String, String> entries() {
        if (entries == null) {
            entries = new HashMap<>();
            // Of the game's own keys only this one exists here, so any other vanilla key
            // translates to itself.
            entries.put("gui.done", "Done");
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                    String modId = ModLoader.modId(url);
                    URL lang = new URL(url, "../assets/" + modId + "/lang/en_us.json");
                    try (InputStreamReader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read lang files", e);
            }
        }
        return entries;
    }

    public static String translate(String key, Object... args) {
        String pattern = entries().get(key);
        return pattern == null ? key : String.format(pattern, args);
    }
}
