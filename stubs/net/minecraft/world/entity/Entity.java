// Stand-in for Minecraft 1.20.1's Entity (not the game's code): level, name and sneaking.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private final String name;
    private boolean shiftKeyDown;

    protected Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public Component m_7755_() { return Component.m_237113_(name); }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void m_213846_(Component message) {
    }
}
