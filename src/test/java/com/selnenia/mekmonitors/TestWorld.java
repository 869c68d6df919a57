package com.selnenia.mekmonitors;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.client.MekanismMonitorsClient;
import com.selnenia.mekmonitors.registry.ModItems;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.generators.common.content.fission.FissionReactorMultiblockData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import standin.Drawn;
import standin.Game;
import standin.Multiblocks;

/** A started game with a burning 5x5x5 fission reactor at REACTOR; monitors go on its north face (z = -1). */
public final class TestWorld {
    public static final BlockPos REACTOR = new BlockPos(0, 64, 0);
    /** A casing block of the reactor's north face. */
    public static final BlockPos CASING = new BlockPos(2, 66, 0);

    public final Game game;
    public final ServerLevel level;
    public final FissionReactorMultiblockData reactor = new FissionReactorMultiblockData();

    public TestWorld(Path dir, String... mods) {
        game = Game.start(dir, Set.of(mods), MekanismMonitors.class, MekanismMonitorsClient.class);
        level = game.overworld();
        Multiblocks.build(level, REACTOR, 5, FissionReactorMultiblockData.MANAGER, reactor);
        reactor.active = true;
        reactor.heatCapacitor.setTemperature(650);
        reactor.fuelTank.setStack(new ChemicalStack(Chemical.of("mekanism:fissile_fuel"), 6_000));
        reactor.coolantTank.setFluid(new FluidStack(Fluids.WATER, 80_000));
        game.setOp(2);
    }

    /** Places a monitor at pos facing north, as a player standing north of it would. */
    public void placeMonitor(BlockPos pos) {
        placeMonitor(level, pos);
    }

    public void placeMonitor(ServerLevel in, BlockPos pos) {
        BlockPos behind = pos.south();
        if (in.getBlockState(behind).isAir()) {
            in.setBlock(behind, Blocks.STONE.defaultBlockState(), 3);
        }
        game.moveTo(in, pos.getX() + 0.5, pos.getY(), pos.getZ() - 3.5, 0);
        game.hold(new ItemStack(ModItems.MONITOR.get()));
        game.useOn(behind, Direction.NORTH);
    }

    /** A wall on the reactor's face: x from x0, width wide; y from y0 downwards, height high. */
    public void placeWall(int x0, int y0, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                placeMonitor(new BlockPos(x0 + x, y0 - y, -1));
            }
        }
    }

    public MonitorBlockEntity monitor(BlockPos pos) {
        return (MonitorBlockEntity) level.getBlockEntity(pos);
    }

    public MonitorBlockEntity clientMonitor(BlockPos pos) {
        return (MonitorBlockEntity) level.clientLevel().getBlockEntity(pos);
    }

    /** A card linked by sneak-using it on target. */
    public ItemStack linkedCard(ItemStack card, BlockPos target) {
        game.hold(card);
        game.sneak(true);
        game.useOn(target, Direction.NORTH);
        game.sneak(false);
        return game.held();
    }

    /** The texts the monitor at pos draws. */
    public List<String> face(BlockPos pos) {
        return game.render(pos).texts().stream().map(Drawn.Text::text).toList();
    }

    public String lastMessage() {
        List<String> messages = game.messages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }
}
