/*
 * Turns a clicked position into a Resolution by testing its block entity against Mekanism's
 * multiblock interfaces first and registered value providers last. The first check that matches
 * decides the result, and every other case returns a message for the player. The target's
 * AnchorKind records which route found it.
 */
package com.selnenia.mekmonitors.data;

import com.selnenia.mekmonitors.api.IMonitorValueProvider;
import com.selnenia.mekmonitors.api.MonitorApi;

import java.util.Map;

import mekanism.common.lib.multiblock.IInternalMultiblock;
import mekanism.common.lib.multiblock.IMultiblock;
import mekanism.common.lib.multiblock.IStructuralMultiblock;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;
import mekanism.common.lib.multiblock.Structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Works out which formed multiblock (or value provider) a clicked position
 * belongs to.
 */
public final class MultiblockProbe {

    private MultiblockProbe() {
    }

    public static Resolution resolve(Level level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return Resolution.failed("That position is not loaded.");
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // A multiblock host is accepted whether or not its structure is formed; the formed check
        // is left to whoever reads the target.
        if (blockEntity instanceof IMultiblock<?> host) {
            MultiblockData data = host.getMultiblock();
            String manager = host.getManager().getName();
            return Resolution.found(new MultiblockTarget(manager, data, blockEntity,
                    MultiblockTarget.AnchorKind.BLOCK));
        }
        if (blockEntity instanceof IStructuralMultiblock structural) {
            // A structural block can belong to structures of several managers. The first formed
            // one in the map's iteration order is chosen, and unformed or null data is passed
            // over.
            for (Map.Entry<MultiblockManager<?>, Structure> entry : structural.getStructureMap().entrySet()) {
                MultiblockData data = entry.getValue().getMultiblockData();
                if (data != null && data.isFormed()) {
                    return Resolution.found(new MultiblockTarget(entry.getKey().getName(), data, blockEntity,
                            MultiblockTarget.AnchorKind.STRUCTURAL));
                }
            }
            return Resolution.failed("This structural block is not part of a formed multiblock.");
        }
        if (blockEntity instanceof IInternalMultiblock) {
            return Resolution.failed("This is an internal block. Probe the structure's casing, port, valve or glass instead.");
        }
        // Providers are consulted only for block entities that matched none of the Mekanism checks
        // above. The first provider returning a non-null type claims the block.
        if (blockEntity != null) {
            for (IMonitorValueProvider provider : MonitorApi.providers()) {
                String type = provider.type(blockEntity);
                if (type != null) {
                    return Resolution.found(new MultiblockTarget(type, null, blockEntity,
                            MultiblockTarget.AnchorKind.PROVIDER, provider));
                }
            }
        }
        return Resolution.failed("This block is not part of a Mekanism multiblock.");
    }
}
