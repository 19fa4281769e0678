// Stand-in for Minecraft 1.20.1's numeric tags (not the game's code): one class for byte, short, int, long,
// float and double tags; the type letter keeps 1b and 1 apart, as the game's tag types do.
package net.minecraft.nbt;

public record NumericTag(char type, Number value) implements Tag {
    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return value + (type == 'i' ? "" : String.valueOf(type)); }
}
