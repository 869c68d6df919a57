// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.tile.prefab;

import java.util.UUID;

import mekanism.api.security.ISecurityObject;
import mekanism.api.security.SecurityMode;
import mekanism.common.lib.multiblock.IMultiblock;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A casing, port or valve of a structure, with its owner and security mode. */
public class TileEntityMultiblock extends BlockEntity implements IMultiblock<MultiblockData>, ISecurityObject {
    private MultiblockManager<MultiblockData> manager = new MultiblockManager<>("none");
    private MultiblockData structure = new MultiblockData();
    private UUID owner;
    private SecurityMode securityMode = SecurityMode.PUBLIC;

    public TileEntityMultiblock(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @SuppressWarnings("unchecked")
    public void setStructure(MultiblockManager<?> newManager, MultiblockData data) {
        manager = (MultiblockManager<MultiblockData>) newManager;
        structure = data;
    }

    @Override
    public MultiblockData getMultiblock() { return structure; }

    @Override
    public MultiblockManager<MultiblockData> getManager() { return manager; }

    public void setSecurity(UUID newOwner, SecurityMode mode) {
        owner = newOwner;
        securityMode = mode;
    }

    @Override
    public UUID getOwnerUUID() { return owner; }

    @Override
    public SecurityMode getSecurityMode() { return securityMode; }
}
