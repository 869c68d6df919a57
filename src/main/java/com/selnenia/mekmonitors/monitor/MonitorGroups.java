package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.block.MonitorBlock;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.config.ModConfigs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grouping of adjacent monitor blocks into one screen: the connected
 * FACING-same set on each face is decomposed into a gap-free tiling of
 * rectangles, capped at {@link ModConfigs#MONITOR_MAX_WIDTH} x
 * {@link ModConfigs#MONITOR_MAX_HEIGHT}. The tiling follows a deterministic
 * greedy order.
 */
public final class MonitorGroups {
    /** Safety cap against runaway floodfills. */
    private static final int LIMIT = 512;

    private MonitorGroups() {}

    /** Re-forms around a just-broken monitor at {@code removed}: its left/right/
     * top/bottom neighbours (same FACING) become rectangles again. Neighbours
     * that already reformed as part of another floodfill are skipped. */
    public static void reformAround(ServerLevel level, BlockPos removed, Direction facing) {
        Direction right = ScreenAxes.right(facing);
        // Holds every block already reformed, so neighbours in the same group are not reformed
        // twice.
        Set<BlockPos> done = new HashSet<>();
        for (Direction dir : new Direction[]{right, right.getOpposite(), Direction.UP, Direction.DOWN}) {
            BlockPos neighbour = removed.relative(dir);
            // Unloaded neighbours are skipped rather than read.
            if (done.contains(neighbour) || !level.isLoaded(neighbour)) continue;
            BlockState state = level.getBlockState(neighbour);
            if (!(state.getBlock() instanceof MonitorBlock)
                    || state.getValue(MonitorBlock.FACING) != facing) continue;
            done.addAll(reform(level, neighbour));
        }
    }

    public static Set<BlockPos> reform(ServerLevel level, BlockPos start) {
        BlockState startState = level.getBlockState(start);
        // A start that is no longer a monitor forms nothing and returns an empty set.
        if (!(startState.getBlock() instanceof MonitorBlock)) return Set.of();
        Direction facing = startState.getValue(MonitorBlock.FACING);
        Direction right = ScreenAxes.right(facing);

        // Floodfill of the connected group in the face-plane coordinates (u,v).
        Map<Long, BlockPos> cells = new HashMap<>();
        List<long[]> order = new ArrayList<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(start);
        seen.add(start);
        Direction[] around = {right, right.getOpposite(), Direction.UP, Direction.DOWN};
        // Collection stops at LIMIT cells. Monitors beyond that are not grouped in this pass.
        while (!queue.isEmpty() && cells.size() < LIMIT) {
            BlockPos pos = queue.poll();
            if (!level.isLoaded(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof MonitorBlock)
                    || state.getValue(MonitorBlock.FACING) != facing) continue;
            // apply casts every member's block entity, so cells without a MonitorBlockEntity are
            // left out.
            if (!(level.getBlockEntity(pos) instanceof MonitorBlockEntity)) continue;
            // u projects the position onto the screen's right axis (right = EAST gives u = x). v
            // is minus Y, so v grows downwards.
            long u = (long) pos.getX() * right.getStepX() + (long) pos.getZ() * right.getStepZ();
            long v = -pos.getY();
            cells.put(pack(u, v), pos.immutable());
            order.add(new long[] {u, v});
            for (Direction dir : around) {
                BlockPos next = pos.relative(dir);
                // seen covers every queued position, including non-monitors, so each position is
                // examined once.
                if (seen.add(next)) queue.add(next);
            }
        }

        // Greedy maximal rectangles: reading order (top to bottom, left to
        // right) -> each still free cell becomes a top-left corner and grows
        // first to the right, then downwards.
        order.sort((a, b) -> a[1] != b[1] ? Long.compare(a[1], b[1]) : Long.compare(a[0], b[0]));
        // Configured sizes below 1 are treated as 1.
        int maxWidth = Math.max(1, ModConfigs.MONITOR_MAX_WIDTH);
        int maxHeight = Math.max(1, ModConfigs.MONITOR_MAX_HEIGHT);
        Set<Long> assigned = new HashSet<>();
        for (long[] cell : order) {
            long u = cell[0];
            long v = cell[1];
            if (assigned.contains(pack(u, v))) continue;
            int width = 1;
            while (width < maxWidth && free(cells, assigned, u + width, v)) width++;
            int height = 1;
            boolean grow = true;
            // A row is added only if every cell below the current width is still free.
            while (grow && height < maxHeight) {
                for (int dx = 0; dx < width; dx++) {
                    if (!free(cells, assigned, u + dx, v + height)) {
                        grow = false;
                        break;
                    }
                }
                if (grow) height++;
            }
            List<BlockPos> members = new ArrayList<>();
            for (int dy = 0; dy < height; dy++) {
                for (int dx = 0; dx < width; dx++) {
                    // Members are listed row by row, which apply relies on to get x = i % width
                    // and y = i / width.
                    long key = pack(u + dx, v + dy);
                    assigned.add(key);
                    members.add(cells.get(key));
                }
            }
            apply(level, members, width, height);
        }
        // Returns every cell visited, including those in other rectangles, so reformAround can
        // skip them.
        return new HashSet<>(cells.values());
    }

    private static boolean free(Map<Long, BlockPos> cells, Set<Long> assigned, long u, long v) {
        long key = pack(u, v);
        return cells.containsKey(key) && !assigned.contains(key);
    }

    private static long pack(long u, long v) {
        // v is masked to its low 32 bits so a negative v does not spill sign bits into u. Example:
        // u = 1, v = -1 packs to 0x00000001FFFFFFFF.
        return (u << 32) ^ (v & 0xFFFFFFFFL);
    }

    /** Installs a rectangle's members. A previous master's state, card and settings are
     * taken over; if several members were masters, the one with the largest old screen
     * wins, and among equally large ones the first in member order. */
    private static void apply(ServerLevel level, List<BlockPos> members, int width, int height) {
        // The first member is the rectangle's top-left cell.
        BlockPos newMaster = members.get(0);
        List<MonitorBlockEntity> tiles = new ArrayList<>();
        for (BlockPos pos : members) tiles.add((MonitorBlockEntity) level.getBlockEntity(pos));

        // The first member becomes the master; without an old master among the
        // members, its own settings are kept.
        MonitorBlockEntity master = tiles.get(0);
        MonitorBlockEntity oldMaster = null;
        int bestArea = -1;
        for (MonitorBlockEntity tile : tiles) {
            int area = tile.groupWidth() * tile.groupHeight();
            // The strict comparison keeps the first of several equally large old screens.
            if (tile.isMaster() && area > bestArea) {
                bestArea = area;
                oldMaster = tile;
            }
        }
        // A copy is taken, so the source tile's own settings object is not handed to the group.
        MonitorSettings settings = master.settings().copy();
        MonitorState state = null;
        ItemStack card = ItemStack.EMPTY;
        if (oldMaster != null) {
            settings = oldMaster.settings().copy();
            state = oldMaster.state();
            // The old master's card is taken first, so it wins over cards found on other members.
            card = oldMaster.takeCard();
        }
        // Gathering cards from the other members: a screen holds at most one,
        // surplus cards drop at their tiles.
        for (int i = 0; i < tiles.size(); i++) {
            MonitorBlockEntity tile = tiles.get(i);
            if (tile.card().isEmpty()) continue;
            ItemStack extra = tile.takeCard();
            if (card.isEmpty()) {
                card = extra;
            } else {
                BlockPos pos = members.get(i);
                // Surplus cards drop at the centre of the tile that held them.
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, extra);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            int x = i % width;
            int y = i / width;
            BlockPos pos = members.get(i);
            tiles.get(i).setGroup(newMaster, x, y, width, height, settings);
            BlockState old = level.getBlockState(pos);
            // Each flag is true when the rectangle continues on that side.
            BlockState updated = old
                    .setValue(MonitorBlock.LEFT, x > 0)
                    .setValue(MonitorBlock.RIGHT, x < width - 1)
                    .setValue(MonitorBlock.UP, y > 0)
                    .setValue(MonitorBlock.DOWN, y < height - 1);
            // UPDATE_CLIENTS sends the change to clients without neighbour updates. Unchanged states
            // are not rewritten.
            if (updated != old) level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
        }
        if (!card.isEmpty()) master.putCard(card);
        // State moves only when the master tile changed. An old master that stays master keeps its
        // own state.
        if (state != null && master != oldMaster) master.inheritState(state);
    }
}
