// Stand-in for Create 6 (not served here): just the members the mod and its tests call.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A display link reading the block at sourcePos. */
public class DisplayLinkContext {
    private final Level level;
    private final BlockPos sourcePos;

    public DisplayLinkContext(Level level, BlockPos sourcePos) {
        this.level = level;
        this.sourcePos = sourcePos;
    }

    public Level level() { return level; }

    public BlockEntity getSourceBlockEntity() { return level.getBlockEntity(sourcePos); }
}
