// Stand-in for Create 6 (not served here): just the members the mod and its tests call.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** What a display link reads from a block: lines of text for its target. */
public abstract class DisplaySource {
    public static final SimpleRegistry<BlockEntityType<?>, DisplaySource> BY_BLOCK_ENTITY = SimpleRegistry.create();
    public static final List<MutableComponent> EMPTY = List.of();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public int getPassiveRefreshTicks() {
        return 100;
    }
}
