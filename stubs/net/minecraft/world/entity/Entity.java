// Stand-in for Minecraft 1.20.1's Entity (not the game's code): level, name, position and sneaking.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private final String name;
    private boolean shiftKeyDown;
    private Vec3 position = new Vec3(0, 0, 0);

    protected Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 m_20182_() { return position; }

    public double m_20238_(Vec3 pos) {
        double dx = pos.f_82479_ - position.f_82479_, dy = pos.f_82480_ - position.f_82480_, dz = pos.f_82481_ - position.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Always the constructor's name here, while the game gives a custom name if one is set, else
     * the entity type's name.
     */
    public Component m_7755_() { return Component.m_237113_(name); }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void m_213846_(Component message) {
    }
}
