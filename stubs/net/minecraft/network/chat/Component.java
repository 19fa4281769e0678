// Stand-in for Minecraft 1.20.1's Component (not the game's code): literal and translatable text; getString
// resolves translation keys from the en_us lang files on the class path.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
