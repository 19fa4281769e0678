// Stand-in for Minecraft 1.20.1's StringTag (not the game's code).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
