/*
 * Renders monitor faces and checks the drawn texts and quad colours. The first test builds a 2x2
 * wall on the reactor's face and raises the temperature to 1200 before reading the master cell at
 * (2, 66, -1). The second links a card to a casing, inserts it into a lone monitor and then
 * removes the casing.
 */
package com.selnenia.mekmonitors.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Drawn;

class MonitorFaceTest {
    @TempDir
    Path dir;

    /**
     * Counts the quads of one exact ARGB colour in a fresh render of the block at pos.
     */
    private static long quads(TestWorld world, BlockPos pos, int argb) {
        return world.game.render(pos).quads().stream().filter(quad -> quad.argb() == argb).count();
    }

    @Test
    void theMasterDrawsHeaderHeadlineSparklineRowsPagesAndTheAlertRing() {
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 2, 2);
        world.game.tick(1);
        world.reactor.heatCapacitor.setTemperature(1200);
        world.game.tick(10);
        BlockPos master = new BlockPos(2, 66, -1);
        List<String> face = world.face(master);
        assertEquals(List.of("Fission Reactor", "Status", "Active"), face.subList(0, 3));
        assertTrue(face.containsAll(List.of("Temperature", "max 1.20 kK", "Damage Percent", "0%", "1/5")), face::toString);
        // Other cells of the wall draw nothing; the master alone draws the face for the whole
        // wall.
        assertEquals(List.of(), world.face(new BlockPos(1, 65, -1)), "only the master draws");
        // Right after the temperature change the ring is in its dark phase; nine ticks later four
        // red quads are drawn.
        assertEquals(0, quads(world, master, 0xC0FF5252), "the ring is off in the dark half of the blink");
        world.game.tick(9);
        assertEquals(4, quads(world, master, 0xC0FF5252));
        List<Drawn.Quad> bars = world.game.render(master).quads();
        assertTrue(bars.stream().anyMatch(quad -> quad.argb() == 0x33FFFFFF), "the bar track and sparkline base");
    }

    @Test
    void aMonitorWhoseTargetIsGoneDrawsTheStatusText() {
        TestWorld world = new TestWorld(dir);
        ItemStack card = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING);
        BlockPos pos = new BlockPos(20, 64, -1);
        world.placeMonitor(pos);
        world.monitor(pos).putCard(card);
        // Removing the linked casing after the card is in place leaves the monitor with a target
        // that no longer resolves.
        world.level.removeBlock(TestWorld.CASING, false);
        world.game.tick(1);
        assertEquals(List.of("Fission Reactor", "Target gone"), world.face(pos));
    }
}
