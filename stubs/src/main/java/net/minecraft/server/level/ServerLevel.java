// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/** A dimension on the server; each change sent to clients is mirrored at once into its client level. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ClientLevel client;
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.client = new ClientLevel(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    /** The client's copy of this level. */
    public ClientLevel clientLevel() { return client; }

    @Override
    public long getGameTime() { return gameTime; }

    /** Advances the time and runs every block entity ticker. */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
                tick(block, state, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, BlockState state, T blockEntity) {
        // The ticker is looked up again on every tick here, while the game fetches it when the
        // block entity is set in its chunk and keeps it until the block changes.
        BlockEntityTicker<T> ticker = block.getTicker(this, state,
                (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The game only marks the position as changed and later sends block and block entity
        // packets to nearby players, while here the client level is updated at once.
        client.setBlock(pos, getBlockState(pos), flags & ~2);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity copy = client.getBlockEntity(pos);
        if (blockEntity != null && copy != null
                && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            copy.onDataPacket(packet, client.registryAccess());
        }
    }
}
