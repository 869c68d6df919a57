// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.tile.prefab;

import mekanism.common.integration.computer.IComputerTile;
import mekanism.common.integration.computer.annotation.ComputerMethod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A port computers can talk to: it reports whether it pushes out or takes in. */
public class TileEntityMultiblockPort extends TileEntityMultiblock implements IComputerTile {
    public enum PortMode { INPUT, OUTPUT }

    public PortMode mode = PortMode.INPUT;

    public TileEntityMultiblockPort(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @ComputerMethod
    public PortMode getMode() { return mode; }
}
