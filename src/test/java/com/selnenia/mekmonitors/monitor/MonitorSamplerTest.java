/*
 * Checks how monitors sample their source and report status. A monitor directly in front of a
 * multiblock reads it, while its client copy keeps a history of readings. A card-fed monitor gets
 * a distinct status for range, dimension, unloaded target, access, a removed target and a blank
 * card, and an unloaded target keeps its last values. A fusion reactor's figures change once its
 * water tank is filled.
 */
package com.selnenia.mekmonitors.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import mekanism.generators.common.content.fusion.FusionReactorMultiblockData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Multiblocks;

class MonitorSamplerTest {
    @TempDir
    Path dir;

    @Test
    void aWallReadsTheMultiblockBehindItAndItsClientKeepsHistory() {
        TestWorld world = new TestWorld(dir);
        BlockPos pos = new BlockPos(2, 66, -1);
        world.placeMonitor(pos);
        // Nothing stands behind this monitor, so it reports NO_SOURCE.
        world.placeMonitor(new BlockPos(20, 64, -1));
        world.game.tick(1);
        assertEquals(MonitorStatus.NO_SOURCE, world.monitor(new BlockPos(20, 64, -1)).state().status);
        MonitorBlockEntity client = world.clientMonitor(pos);
        assertEquals(MonitorStatus.OK, client.state().status);
        assertEquals(new MonitorValue.Dec(650), client.state().value("getTemperature"));

        world.reactor.heatCapacitor.setTemperature(700);
        world.game.tick(10);
        // Ten ticks later the history holds a second point, and index 1 of that point is the
        // reading, 700.
        assertEquals(2, client.history().get("getTemperature").size());
        assertEquals(700, client.history().get("getTemperature").peekLast()[1]);

        // An unformed reactor gives NOT_FORMED and drops the old values.
        world.reactor.setFormed(false);
        world.game.tick(10);
        assertEquals(MonitorStatus.NOT_FORMED, client.state().status);
        assertNull(client.state().value("getTemperature"));
    }

    /**
     * Ticks 10 so a fresh sample is taken, then returns the server-side status.
     */
    private static MonitorStatus sample(TestWorld world, BlockPos monitor) {
        world.game.tick(10);
        return world.monitor(monitor).state().status;
    }

    @Test
    void aCardReadsItsLinkOrSaysWhyItCannot() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // The near monitor at x 20 is about 18 blocks from the casing at 2, 66, 0, inside 24; the
        // far one at x 40 is about 38 blocks away, outside it.
        Files.writeString(dir.resolve("config/mekmonitorsconfig.properties"), "REMOTE_MAX_DISTANCE=24\n");
        TestWorld world = new TestWorld(dir);
        ItemStack basic = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING);
        ItemStack quantum = world.linkedCard(new ItemStack(ModItems.QUANTUM_LINK_CARD.get()), TestWorld.CASING);
        BlockPos near = new BlockPos(20, 64, -1);
        BlockPos far = new BlockPos(40, 64, -1);
        world.placeMonitor(near);
        world.placeMonitor(far);
        ServerLevel nether = world.game.level(Level.NETHER);
        // A monitor in the Nether at the same coordinates as near.
        world.placeMonitor(nether, near);

        // Each monitor gets its own copy of the card.
        world.monitor(near).putCard(basic.copy());
        world.monitor(far).putCard(basic.copy());
        ((MonitorBlockEntity) nether.getBlockEntity(near)).putCard(basic.copy());
        assertEquals(MonitorStatus.OK, sample(world, near));
        assertEquals(MonitorStatus.OUT_OF_RANGE, sample(world, far));
        // The Nether monitor was sampled during the two earlier sample calls, so no extra tick is
        // needed.
        assertEquals(MonitorStatus.WRONG_DIMENSION, ((MonitorBlockEntity) nether.getBlockEntity(near)).state().status);

        // Quantum cards ignore both the range limit and the dimension.
        world.monitor(far).putCard(quantum.copy());
        ((MonitorBlockEntity) nether.getBlockEntity(near)).putCard(quantum.copy());
        assertEquals(MonitorStatus.OK, sample(world, far));
        MonitorState remote = ((MonitorBlockEntity) nether.getBlockEntity(near)).state();
        assertEquals(MonitorStatus.OK, remote.status);

        // A loaded radius of 1 leaves the reactor unloaded; the status turns UNLOADED but the 650
        // reading is kept instead of the new 900. The radius is restored to 1024 afterwards.
        world.level.loadedRadius = 1;
        world.reactor.heatCapacitor.setTemperature(900);
        world.game.tick(10);
        remote = ((MonitorBlockEntity) nether.getBlockEntity(near)).state();
        assertEquals(MonitorStatus.UNLOADED, remote.status);
        assertEquals(new MonitorValue.Dec(650), remote.value("getTemperature"), "the last values are kept");
        world.level.loadedRadius = 1024;

        // Private reactor, removed casing and blank card, each checked after a fresh sample.
        Multiblocks.makePrivate(world.level, TestWorld.REACTOR, 5, UUID.randomUUID());
        assertEquals(MonitorStatus.ACCESS_DENIED, sample(world, near));
        world.level.removeBlock(TestWorld.CASING, false);
        assertEquals(MonitorStatus.TARGET_GONE, sample(world, near));
        world.monitor(near).putCard(new ItemStack(ModItems.LINK_CARD.get()));
        assertEquals(MonitorStatus.CARD_EMPTY, sample(world, near));
    }

    @Test
    void aFusionReactorsActiveFiguresFollowItsWaterCooling() {
        TestWorld world = new TestWorld(dir);
        FusionReactorMultiblockData fusion = new FusionReactorMultiblockData();
        // A 5-wide fusion reactor at 20, 64, 0; the monitor at 22, 66, -1 faces the centre of its
        // front.
        Multiblocks.build(world.level, new BlockPos(20, 64, 0), 5, FusionReactorMultiblockData.MANAGER, fusion);
        BlockPos monitor = new BlockPos(22, 66, -1);
        world.placeMonitor(monitor);
        world.game.tick(1);
        assertEquals(new MonitorValue.Dec(1.0E8), world.monitor(monitor).state().value("getIgnitionTemperature"));
        fusion.waterTank.setFluid(new FluidStack(Fluids.WATER, 1_000));
        world.game.tick(10);
        // With 1,000 mB of water the ignition temperature doubles from 1.0E8 to 2.0E8.
        assertEquals(new MonitorValue.Dec(2.0E8), world.monitor(monitor).state().value("getIgnitionTemperature"));
        assertEquals(new MonitorValue.Int(4), world.monitor(monitor).state().value("getMinInjectionRate"));
        // Labels turns the getter name into its display text.
        assertEquals("D-T Fuel", Labels.value("getDTFuel"));
    }
}
