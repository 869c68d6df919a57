/*
 * Checks that a value provider registered through MonitorApi makes a block outside any Mekanism
 * multiblock usable as a monitor source in every place the test looks one up. Those places are the
 * probe command, a monitor placed against the block, and both the link card and the tablet as link
 * targets. The provider answers only for RadarBlockEntity tiles, so the radar block placed at (30,
 * 64, 0) is the one block it claims.
 */
package com.selnenia.mekmonitors.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.item.LinkCardItem;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.monitor.MonitorStatus;
import com.selnenia.mekmonitors.registry.ModItems;

import com.selnenia.mekmissiles.common.blockentity.RadarBlockEntity;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonitorApiTest {
    @TempDir
    Path dir;

    @Test
    void aProvidersBlockIsASourceForProbeMonitorCardAndTablet() {
        TestWorld world = new TestWorld(dir);
        // Registration comes before the block is placed and before the monitor's first tick;
        // returning null for every other tile keeps the provider to the radar block.
        MonitorApi.register(new IMonitorValueProvider() {
            @Override
            public String type(BlockEntity tile) {
                return tile instanceof RadarBlockEntity ? "pressureGauge" : null;
            }

            @Override
            public Map<String, Object> values(BlockEntity tile) {
                return Map.of("isOpen", true, "getPressure", 3.5);
            }
        });
        BlockPos gauge = new BlockPos(30, 64, 0);
        world.level.setBlock(gauge, RadarBlockEntity.BLOCK.defaultBlockState(), 3);

        // The probe prints each provided value on its own line, indented two spaces as key =
        // value, here the double 3.5 from the provider's map.
        assertTrue(world.game.command("mekmonitors probe 30 64 0").contains("  getPressure = 3.5"));
        BlockPos monitor = new BlockPos(30, 64, -1);
        world.placeMonitor(monitor);
        world.game.tick(1);
        assertEquals(MonitorStatus.OK, world.monitor(monitor).state().status);
        // After one tick the provider's Double 3.5 is held in the monitor state as a Dec value.
        assertEquals(new MonitorValue.Dec(3.5), world.monitor(monitor).state().value("getPressure"));

        ItemStack card = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), gauge);
        assertEquals("pressureGauge", LinkCardItem.link(card).manager());
        // The chat message turns the provider's type pressureGauge into the title Pressure Gauge.
        assertEquals("Linked to Pressure Gauge at 30, 64, 0", world.lastMessage());
        ItemStack tablet = world.linkedCard(new ItemStack(ModItems.MULTIBLOCK_TABLET.get()), gauge);
        assertEquals(gauge, MultiblockTabletItem.links(tablet).get(0).pos());
    }
}
