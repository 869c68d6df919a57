// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.block.prefab;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block with a block entity of its own type. */
public class BlockTile extends Block implements EntityBlock {
    public final BlockEntityType<BlockEntity> type;

    public BlockTile(TileFactory factory) {
        super(BlockBehaviour.Properties.of());
        this.type = new BlockEntityType<>((pos, state) -> factory.create(type(), pos, state), Set.of(this));
    }

    private BlockEntityType<BlockEntity> type() {
        return type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.create(pos, state);
    }

    @FunctionalInterface
    public interface TileFactory {
        BlockEntity create(BlockEntityType<?> type, BlockPos pos, BlockState state);
    }
}
