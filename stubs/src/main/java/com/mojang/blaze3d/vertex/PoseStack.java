// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d.vertex.PoseStack): a stack of 2D translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    /**
     * z is ignored here; Minecraft's PoseStack keeps a full 3D matrix.
     */
    public void m_252880_(float x, float y, float z) {
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void m_85841_(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public void m_85836_() { stack.push(pose.clone()); }
    public void m_85849_() { pose = stack.pop(); }

    public float x(float x) { return pose[0] + pose[2] * x; }
    public float y(float y) { return pose[1] + pose[3] * y; }
}
