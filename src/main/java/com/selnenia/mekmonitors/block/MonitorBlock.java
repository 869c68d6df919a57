/*
 * Defines one monitor cell of a wall and keeps the wall in step with it: the server calls
 * MonitorGroups.reform after placement and MonitorGroups.reformAround after removal. Placement
 * turns the screen toward the placer, and the grouping code sets the LEFT, RIGHT, UP, DOWN and
 * ALERT flags. A click with a linked card puts the card into the wall's master block entity. A
 * click with an empty hand either opens the settings screen or, when sneaking, sends a page-turn
 * request to the server. Only the server level gets a ticker, and that ticker drives
 * MonitorBlockEntity.serverTick.
 */
package com.selnenia.mekmonitors.block;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.item.LinkCardItem;
import com.selnenia.mekmonitors.monitor.MonitorGroups;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.network.MonitorActionPayload;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.util.ClientBridge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One monitor cell. LEFT/RIGHT/UP/DOWN say where its wall continues, ALERT lights its edges while
 * the wall's alerts fire; {@link MonitorGroups} sets them.
 */
public class MonitorBlock extends Block implements EntityBlock {
    /**
     * FACING is restricted to the four horizontal directions, so a screen never faces up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ALERT = BooleanProperty.create("alert");
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");

    public MonitorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // By default a cell faces north with no alert and no neighbours, which is how a lone cell
        // looks until MonitorGroups sets its flags.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ALERT, false)
                .setValue(LEFT, false).setValue(RIGHT, false).setValue(UP, false).setValue(DOWN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Each of the six properties must be registered here, because setValue with a property the
        // block does not declare throws IllegalArgumentException.
        builder.add(FACING, ALERT, LEFT, RIGHT, UP, DOWN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The screen faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * The block entity exists only once the block is set, so the wall forms here rather than in
     * onPlace.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The base placement runs first, so grouping sees the finished block and its entity.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server level forms walls.
        if (level instanceof ServerLevel serverLevel) {
            MonitorGroups.reform(serverLevel, pos);
        }
    }

    /**
     * Property changes come through here too; only when the monitor itself goes does it drop its
     * card and the rest of the wall re-form.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The same block before and after means only a property changed, such as the flags
        // MonitorGroups sets. Without this early return, every flag update would drop the card and
        // start another regrouping.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // The card is dropped before super.onRemove, because the base removal deletes the block
        // entity and getBlockEntity would no longer find it.
        if (level.getBlockEntity(pos) instanceof MonitorBlockEntity monitor) {
            monitor.dropCard();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
        if (level instanceof ServerLevel serverLevel) {
            // The facing is read from the old state, because the new state belongs to another
            // block and lacks FACING.
            MonitorGroups.reformAround(serverLevel, pos, state.getValue(FACING));
        }
    }

    /** A linked card goes into the wall's master; an empty hand falls through to useWithoutItem. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A null link means the stack carries no link. An empty hand passes on to useWithoutItem,
        // while any other unlinked item skips the default interaction, so holding an item never
        // opens the settings screen.
        if (LinkCardItem.link(stack) == null) {
            return stack.isEmpty() ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                    : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // The card goes to the wall's master whichever cell was clicked, and only on the server.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MonitorBlockEntity monitor) {
            monitor.master().insertCard(player, hand);
        }
        // This gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Opens the settings screen; sneaking turns the face's page instead. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Both actions start on the client. The settings screen exists only there, and the page
        // turn reaches the server as a MonitorActionPayload carrying the clicked position.
        if (level.isClientSide) {
            if (player.isShiftKeyDown()) {
                ModNetwork.sendToServer(new MonitorActionPayload(pos, MonitorActionPayload.NEXT_PAGE));
            } else {
                ClientBridge.openMonitorSettings.accept(pos);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MonitorBlockEntity(pos, state);
    }

    /**
     * Checking the type first means the cast in the lambda is only reached for the monitor block
     * entity type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; the client copy is fed by block entity updates.
        if (level.isClientSide || type != ModBlockEntities.MONITOR.get()) {
            // A null ticker means this block entity does not tick in that level.
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> ((MonitorBlockEntity) blockEntity).serverTick();
    }
}
