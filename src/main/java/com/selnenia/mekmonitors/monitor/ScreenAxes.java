package com.selnenia.mekmonitors.monitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Screen-frame math: grid cells in block space and the renderer's reading direction. */
public final class ScreenAxes {

    private ScreenAxes() {}

    public static Direction right(Direction facing) {
        // This is right as seen by a viewer facing the screen: a screen facing NORTH has its right
        // side to the WEST.
        return facing.getCounterClockWise();
    }

    public static Direction left(Direction facing) {
        return facing.getClockWise();
    }

    /** Position of the grid cell (gx, gy) relative to the master: gy 0 is the master row, increasing downward. */
    public static BlockPos cell(BlockPos master, Direction facing, int gx, int gy) {
        // For a screen facing NORTH, cell (2, 1) is two blocks west of the master and one below.
        return master.relative(right(facing), gx).below(gy);
    }

    /** Renderer Y rotation for this facing: the negated yaw. */
    public static float rendererAngle(Direction facing) {
        // toYRot gives SOUTH 0, WEST 90, NORTH 180 and EAST 270, so EAST yields -270.
        return -facing.toYRot();
    }
}
