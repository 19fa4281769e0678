// Stand-in for Minecraft 1.20.1's ItemRenderer (not the game's code): records each stack drawn and the pose
// it was drawn at.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    public record Drawn(ItemStack stack, Matrix4f pose) {}

    public final List<Drawn> drawn = new ArrayList<>();

    /**
     * This stub records a copy of the stack and pose and draws nothing, unlike the game.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        drawn.add(new Drawn(stack.m_41777_(), new Matrix4f(poseStack.m_85850_().m_252922_())));
    }
}
