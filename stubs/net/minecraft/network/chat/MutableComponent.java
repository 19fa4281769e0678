// Stand-in for Minecraft 1.20.1's MutableComponent (not the game's code): text or a translation key with
// arguments, and the styles applied.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

import standin.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    public final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        styles.add(style);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... added) {
        styles.addAll(List.of(added));
        return this;
    }

    public String key() { return args == null ? null : text; }

    @Override
    public String getString() { return args == null ? text : Language.translate(text, args); }

    @Override
    public String toString() { return getString(); }
}
