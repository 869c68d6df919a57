/*
 * A runnable scenario that starts a Game in a new temporary directory with three extra mod ids and
 * builds an active fission reactor with fuel, coolant and waste. It places two monitors on the
 * reactor's north side and prints the face text for four successive pages. Then, while sneaking,
 * it uses a link card and a tablet on the casing and prints the resulting chat messages. Last, it
 * runs the probe command as an operator and prints the reply.
 */
package com.selnenia.mekmonitors;

import com.selnenia.mekmonitors.client.MekanismMonitorsClient;
import com.selnenia.mekmonitors.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.generators.common.content.fission.FissionReactorMultiblockData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import standin.Drawn;
import standin.Game;
import standin.Multiblocks;

/**
 * The game's part on the stand-in game: a burning fission reactor, a two-wide monitor wall on its
 * north face, a link card and a tablet linked to it, and a probe.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        // Each run gets a new temporary directory, so it never reuses files from an earlier run.
        Game game = Game.start(Files.createTempDirectory("mekmonitors-example"), Set.of("mekmissiles", "create", "jei"),
                MekanismMonitors.class, MekanismMonitorsClient.class);
        ServerLevel level = game.overworld();

        FissionReactorMultiblockData reactor = new FissionReactorMultiblockData();
        // The reactor is built from (0, 64, 0) with size 5, and the monitors below are clicked
        // onto blocks at z = 0.
        Multiblocks.build(level, new BlockPos(0, 64, 0), 5, FissionReactorMultiblockData.MANAGER, reactor);
        // The reactor's fields are set directly so that every reading shown on the face is
        // non-zero.
        reactor.active = true;
        reactor.burnRate = 2;
        reactor.heatCapacitor.setTemperature(650);
        reactor.fuelTank.setStack(new ChemicalStack(Chemical.of("mekanism:fissile_fuel"), 6_000));
        reactor.coolantTank.setFluid(new FluidStack(Fluids.WATER, 80_000));
        reactor.wasteTank.setStack(new ChemicalStack(Chemical.of("mekanism:nuclear_waste"), 1_000));

        // The player stands north of the reactor looking south and places two monitors on its casing.
        game.moveTo(level, 1.5, 65, -4.5, 0);
        game.hold(new ItemStack(ModItems.MONITOR.get(), 2));
        // Clicking the north face puts each monitor at z = -1. Because the player at z = -4.5
        // looks south with yaw 0, getStateForPlacement turns each screen north, toward the player.
        game.useOn(new BlockPos(1, 65, 0), Direction.NORTH);
        game.useOn(new BlockPos(2, 65, 0), Direction.NORTH);
        // Lets the monitors tick on the server before the first render.
        game.tick(20);

        // The face turns its pages by itself every 100 ticks.
        for (int page = 1; page <= 4; page++) {
            System.out.println("== The monitor face, page " + page + " ==");
            // Renders the second monitor, which sits one block north of the casing at (2, 65, 0).
            for (Drawn.Text text : game.render(new BlockPos(2, 65, -1)).texts()) {
                System.out.println(text.text());
            }
            game.tick(100);
        }

        // Sneaking makes the held item's own use act on the clicked casing block.
        game.sneak(true);
        game.hold(new ItemStack(ModItems.LINK_CARD.get()));
        game.useOn(new BlockPos(2, 66, 0), Direction.NORTH);
        game.hold(new ItemStack(ModItems.MULTIBLOCK_TABLET.get()));
        game.useOn(new BlockPos(2, 66, 0), Direction.NORTH);
        game.sneak(false);
        System.out.println("== Linking ==");
        // Prints every chat message the linking produced.
        game.messages().forEach(System.out::println);

        // Level 2 satisfies config and reload. Whether probe also passes depends on the configured
        // PROBE_PERMISSION_LEVEL.
        game.setOp(2);
        System.out.println("== /mekmonitors probe 2 66 0 ==");
        game.command("mekmonitors probe 2 66 0").forEach(System.out::println);
    }
}
