// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.shapes.Shapes): only what Mob Market calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) { return m_83124_(a, b); }

    /**
     * Just lists the boxes; Minecraft merges them into voxels.
     */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape shape : others) boxes.addAll(shape.toAabbs());
        return new VoxelShape(boxes.toArray(AABB[]::new));
    }
}
