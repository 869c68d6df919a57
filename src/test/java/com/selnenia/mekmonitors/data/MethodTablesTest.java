/*
 * Checks which source MethodTables.source reports for Mekanism's computer method tables, and what
 * monitors and the probe command show in each case. The first test turns table loading off in the
 * config file before the world exists. Its monitor then falls back to a generic reading of an
 * unknown structure's fluid tank and heat capacitor. The second switches on Mekanism's computer
 * compatibility hook, so Mekanism loads the tables itself, and resets the hook afterwards.
 */
package com.selnenia.mekmonitors.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mekanism.api.fluid.BasicFluidTank;
import mekanism.api.heat.BasicHeatCapacitor;
import mekanism.common.Mekanism;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Multiblocks;

class MethodTablesTest {
    @TempDir
    Path dir;

    @Test
    void withoutTablesAMonitorShowsAnUnknownStructuresContainers() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Written before TestWorld is constructed, so the setting is in place when the world
        // starts.
        Files.writeString(dir.resolve("config/mekmonitorsconfig.properties"), "LOAD_METHOD_TABLES=false\n");
        TestWorld world = new TestWorld(dir);
        assertEquals(MethodTables.Source.DISABLED, MethodTables.source());
        MultiblockData refinery = new MultiblockData();
        refinery.add(new BasicFluidTank(10_000)).setFluid(new FluidStack(Fluids.WATER, 2_500));
        refinery.add(new BasicHeatCapacitor(10)).setTemperature(500);
        // A 3-wide structure under a manager name with no known getters, so only its containers
        // can be shown, named after the manager.
        Multiblocks.build(world.level, new BlockPos(20, 64, 0), 3, new MultiblockManager<>("cobaltRefinery"), refinery);
        BlockPos monitor = new BlockPos(21, 65, -1);
        world.placeMonitor(monitor);
        world.game.tick(1);
        assertEquals(List.of("Cobalt Refinery", "Fluid 0 · Water", "2500 mB", "Heat 0", "500.00 K"),
                world.face(monitor));
        // The fill fraction is 2,500 of 10,000 mB, giving 0.25.
        assertEquals(new MonitorValue.Dec(0.25), world.monitor(monitor).state().value("fluid#0%"));
        List<String> probe = world.game.command("mekmonitors probe 21 65 0");
        // The probe's last output line gives the reason nothing was read.
        assertEquals("No getters were read: Mekanism's method tables are not loaded, LOAD_METHOD_TABLES is false",
                probe.get(probe.size() - 1));
    }

    @Test
    void aComputerModLoadsTheTablesItself() {
        // The hook is static, so the finally block switches it back off for the tests that follow.
        Mekanism.hooks.setComputerCompat(true);
        try {
            TestWorld world = new TestWorld(dir);
            assertEquals(MethodTables.Source.MEKANISM, MethodTables.source());
            assertTrue(world.game.command("mekmonitors probe 2 66 0").contains("  getStatus = true"));
        } finally {
            Mekanism.hooks.setComputerCompat(false);
        }
    }
}
