// Stand-in for Minecraft 1.20.1's client (not the game's code): the player, level, hit result, font, item
// renderer and screen that the stand-in host sets and the mod reads.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public HitResult f_91077_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        // Always 427 by 240 here; the game passes the window's scaled size.
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
