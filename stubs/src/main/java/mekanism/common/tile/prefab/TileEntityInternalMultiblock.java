// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.tile.prefab;

import mekanism.common.lib.multiblock.IInternalMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityInternalMultiblock extends BlockEntity implements IInternalMultiblock {
    public TileEntityInternalMultiblock(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
