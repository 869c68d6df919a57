// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.tile.prefab;

import java.util.LinkedHashMap;
import java.util.Map;

import mekanism.common.lib.multiblock.IStructuralMultiblock;
import mekanism.common.lib.multiblock.MultiblockManager;
import mekanism.common.lib.multiblock.Structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityStructuralMultiblock extends BlockEntity implements IStructuralMultiblock {
    private final Map<MultiblockManager<?>, Structure> structures = new LinkedHashMap<>();

    public TileEntityStructuralMultiblock(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public Map<MultiblockManager<?>, Structure> getStructureMap() { return structures; }
}
