// Stand-in for Minecraft 1.20.1's AbstractWidget (not the game's code): bounds and message; pressing it is
// the subclass's part.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public void m_5691_() {
    }

    /**
     * Only records the message text, whereas Minecraft's render checks visibility and draws the
     * widget itself.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawnText.add(message.getString());
    }
}
