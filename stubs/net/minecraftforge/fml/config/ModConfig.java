// Stand-in for Forge 47's ModConfig (not Forge's code): a spec, its type and its file under config/.
package net.minecraftforge.fml.config;

public record ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }

    public Type getType() { return type; }

    public IConfigSpec<?> getSpec() { return spec; }

    public String getFileName() { return fileName; }
}
