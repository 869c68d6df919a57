/*
 * A NeoForge DeferredRegister of blocks in the mekmonitors namespace, holding a single entry: the
 * monitor block.
 */
package com.selnenia.mekmonitors.registry;

import com.selnenia.mekmonitors.block.MonitorBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("mekmonitors");

    /**
     * The block has strength 3.5 for both hardness and blast resistance. noOcclusion keeps it from
     * hiding neighbouring faces.
     */
    public static final DeferredBlock<MonitorBlock> MONITOR = BLOCKS.register("monitor",
            () -> new MonitorBlock(BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()));
}
