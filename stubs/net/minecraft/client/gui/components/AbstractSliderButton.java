// Stand-in for Minecraft 1.20.1's AbstractSliderButton (not the game's code).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected AbstractSliderButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    protected abstract void m_5697_();
}
