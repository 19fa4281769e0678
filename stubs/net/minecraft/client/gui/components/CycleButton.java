// Stand-in for Minecraft 1.20.1's CycleButton (not the game's code): pressing it moves to the next value and
// reports it.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component message, List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, message);
        this.values = values;
        this.value = value;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> m_168916_(boolean initial) { return new Builder<>(List.of(true, false), initial); }

    public T m_168883_() { return value; }

    @Override
    public void m_5691_() {
        // The label stays as built here; the game relabels the button with the new value.
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.m_168965_(this, value);
    }

    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, message, values, initial, onValueChange);
        }
    }
}
