/*
 * Checks how neighbouring monitors join into walls. Each cell's LEFT, RIGHT, UP and DOWN flags
 * show which sides continue the wall, and each cell reports its master position and group size.
 * Breaking a cell splits the wall and the rest reform, and a card seated in a broken master is
 * dropped. The configured width caps how wide a wall grows, and a placed monitor faces the player.
 * A cell turned to another facing is cut off by the master 100 ticks later.
 */
package com.selnenia.mekmonitors.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.block.MonitorBlock;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonitorWallTest {
    @TempDir
    Path dir;

    /** The connection flags of a cell as "LRUD", with "-" for a side where the wall ends. */
    private static String flags(TestWorld world, int x, int y) {
        BlockState state = world.level.getBlockState(new BlockPos(x, y, -1));
        return (state.getValue(MonitorBlock.LEFT) ? "L" : "-") + (state.getValue(MonitorBlock.RIGHT) ? "R" : "-")
                + (state.getValue(MonitorBlock.UP) ? "U" : "-") + (state.getValue(MonitorBlock.DOWN) ? "D" : "-");
    }

    /**
     * Formats a cell's master position and group size as "x, y, z WxH".
     */
    private static String group(TestWorld world, int x, int y) {
        MonitorBlockEntity cell = world.monitor(new BlockPos(x, y, -1));
        return cell.masterPos().toShortString() + " " + cell.groupWidth() + "x" + cell.groupHeight();
    }

    @Test
    void sixMonitorsFormOneWallAndBreakingOneReformsTheRest() {
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 3, 2);
        // Seen from the north, the viewer's left is east: the master is the top cell at x 3.
        assertEquals(Direction.NORTH, world.monitor(new BlockPos(1, 65, -1)).facing());
        // The top row from x 3 to x 1: each cell joins its horizontal neighbours and the row
        // below.
        assertEquals("-R-D LR-D L--D", flags(world, 3, 66) + " " + flags(world, 2, 66) + " " + flags(world, 1, 66));
        assertEquals("-RU- LRU- L-U-", flags(world, 3, 65) + " " + flags(world, 2, 65) + " " + flags(world, 1, 65));
        // A bottom cell reports the top-east master and the full 3-by-2 size.
        assertEquals("3, 66, -1 3x2", group(world, 1, 65));

        // Removing the top middle cell leaves columns x 3 and x 1 as 1-by-2 walls and 2, 65 on its
        // own.
        world.game.breakBlock(new BlockPos(2, 66, -1));
        assertEquals("3, 66, -1 1x2", group(world, 3, 65));
        assertEquals("1, 66, -1 1x2", group(world, 1, 65));
        assertEquals("2, 65, -1 1x1", group(world, 2, 65));
        assertEquals("---D --U- ----", flags(world, 3, 66) + " " + flags(world, 1, 65) + " " + flags(world, 2, 65));

        ItemStack card = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING);
        // The linked card is seated in the master of column x 1.
        world.game.useOn(new BlockPos(1, 65, -1), Direction.NORTH);
        world.game.breakBlock(new BlockPos(1, 66, -1));
        // Breaking that master drops the card as the only entity, at the block centre x 1.5.
        ItemEntity dropped = (ItemEntity) world.level.entities.get(0);
        assertEquals(ModItems.LINK_CARD.get(), dropped.getItem().getItem());
        assertEquals(1.5, dropped.getX());
        // The cell left at 1, 65 joins 2, 65, whose master is the eastern cell.
        assertEquals("2, 65, -1 2x1", group(world, 1, 65));
        // The card left the hand and appears once in the world, so together they count one.
        assertEquals(1, card.getCount() + world.level.entities.size());
    }

    @Test
    void monitorsFaceThePlayerAndWallsKeepToTheConfiguredWidth() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // A width limit of 2 splits a 3-wide row into a 2-by-1 wall and a single cell.
        Files.writeString(dir.resolve("config/mekmonitorsconfig.properties"), "MONITOR_MAX_WIDTH=2\n");
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 3, 1);
        assertEquals("3, 66, -1 2x1", group(world, 2, 66));
        assertEquals("1, 66, -1 1x1", group(world, 1, 66));

        world.level.setBlock(new BlockPos(11, 70, 10), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Yaw 270 faces east, toward the stone at x 11.
        world.game.moveTo(world.level, 8.5, 70, 10.5, 270);
        world.game.hold(new ItemStack(ModItems.MONITOR.get()));
        // The monitor goes on the stone's west face, at x 10, and faces west, back at the player.
        world.game.useOn(new BlockPos(11, 70, 10), Direction.WEST);
        assertEquals(Direction.WEST, world.monitor(new BlockPos(10, 70, 10)).facing());
    }

    @Test
    void theMasterReformsAWallWhoseCellWasTurned() {
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 2, 1);
        BlockPos turned = new BlockPos(1, 66, -1);
        // The cell's facing is changed in place, without going through placement.
        world.level.setBlock(turned, world.level.getBlockState(turned).setValue(MonitorBlock.FACING, Direction.SOUTH),
                Block.UPDATE_ALL);
        // The wall still stands after 99 ticks and splits on the 100th.
        world.game.tick(99);
        assertEquals("2, 66, -1 2x1", group(world, 2, 66));
        world.game.tick(1);
        assertEquals("2, 66, -1 1x1", group(world, 2, 66));
        assertEquals("----", flags(world, 2, 66));
        assertEquals("1, 66, -1 1x1", group(world, 1, 66), "the cut-off cell forms its own screen");
    }
}
