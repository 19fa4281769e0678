// Stand-in for Minecraft 1.20.1's PoseStack (not the game's code): a stack of JOML matrices, so that where
// things are drawn can be read.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() { poses.push(new Pose(new Matrix4f(poses.peek().pose))); }

    public void m_85849_() { poses.pop(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }

    public void m_252781_(Quaternionf rotation) { poses.peek().pose.rotate(rotation); }

    public void m_85841_(float x, float y, float z) { poses.peek().pose.scale(x, y, z); }

    public Pose m_85850_() { return poses.peek(); }

    public boolean m_85851_() { return poses.size() == 1; }

    /**
     * Keeps only the position matrix, whereas Minecraft's Pose also carries a normal matrix that
     * rotations and scales update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { return pose; }
    }
}
