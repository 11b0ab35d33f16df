// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.shapes.VoxelShape): a shape as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(AABB... boxes) { this.boxes = List.of(boxes); }

    public List<AABB> toAabbs() { return boxes; }
}
