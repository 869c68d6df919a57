/*
 * Registers the /mekmonitors command tree with three subcommands: probe, config and reload. probe
 * resolves the multiblock at a loaded position through MultiblockProbe and takes a single reading
 * with MultiblockReader at the current game time. It then prints the structure's name and anchor
 * kind, its formed size, each non-empty entry group, and the methods it skipped, adding a hint
 * when no getters were read. config prints each ModConfigs entry with its current value, and
 * reload calls MekanismMonitors.refreshConfig. Every reply goes through send.
 */
package com.selnenia.mekmonitors.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.selnenia.mekmonitors.MekanismMonitors;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.data.MethodTables;
import com.selnenia.mekmonitors.data.MultiblockProbe;
import com.selnenia.mekmonitors.data.MultiblockReader;
import com.selnenia.mekmonitors.data.MultiblockTarget;
import com.selnenia.mekmonitors.data.Resolution;
import com.selnenia.mekmonitors.data.Snapshot;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * /mekmonitors probe POS, config and reload.
 */
public final class MekanismMonitorsCommands {
    private MekanismMonitorsCommands() {
    }

    /**
     * config and reload need permission level 2. getLoadedBlockPos rejects an unloaded position
     * with a command error, so probe only ever runs on a loaded position.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The probe's level is read at each use, so a reload changes who may probe.
        dispatcher.register(Commands.literal("mekmonitors")
                .then(Commands.literal("probe")
                        .requires(source -> source.hasPermission(ModConfigs.PROBE_PERMISSION_LEVEL))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(context -> probe(context.getSource(),
                                        BlockPosArgument.getLoadedBlockPos(context, "pos")))))
                .then(Commands.literal("config")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> config(context.getSource())))
                .then(Commands.literal("reload")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> reload(context.getSource()))));
    }

    /** What the probe and the reader find at pos, group by group, with the methods they skipped. */
    private static int probe(CommandSourceStack source, BlockPos pos) {
        ServerLevel level = source.getLevel();
        Resolution resolution = MultiblockProbe.resolve(level, pos);
        // The resolver's failure text goes back to the sender, and the return of 0 tells the
        // dispatcher the command failed.
        if (!resolution.isFound()) {
            source.sendFailure(Component.literal(resolution.failure()));
            return 0;
        }
        MultiblockTarget target = resolution.target();
        MultiblockReader.Reading reading = MultiblockReader.read(target, level.getGameTime());
        Snapshot snapshot = reading.snapshot();
        send(source, Labels.multiblock(snapshot.manager()) + " (" + target.anchorKind().label() + ")");
        // A length of 0 leaves the size out, so a formed structure can print just "Formed".
        // Otherwise it prints, for example, "Formed, 5 x 5 x 5" as length by width by height.
        send(source, snapshot.formed()
                ? "Formed" + (snapshot.length() == 0 ? ""
                        : ", " + snapshot.length() + " x " + snapshot.width() + " x " + snapshot.height())
                : "Not formed");
        // Groups print in enum declaration order, and a group with no entries gets no heading.
        for (Snapshot.Group group : Snapshot.Group.values()) {
            List<Snapshot.Entry> entries = snapshot.group(group);
            if (entries.isEmpty()) {
                continue;
            }
            send(source, group.name().toLowerCase(Locale.ROOT) + ":");
            for (Snapshot.Entry entry : entries) {
                send(source, "  " + entry.key() + " = " + entry.value().describe());
            }
        }
        // The heading prints once, and only when at least one method was skipped.
        if (!reading.skipped().isEmpty()) {
            send(source, "skipped:");
        }
        for (MultiblockReader.Skipped skipped : reading.skipped()) {
            // An action method is marked "(action)", and any other skipped method is marked
            // "(needs arguments)".
            send(source, "  " + skipped.signature() + (skipped.action() ? " (action)" : " (needs arguments)"));
        }
        // Getter rows carry the method's name; derived and container rows carry "@" or "#".
        boolean gettersRead = snapshot.entries().stream().anyMatch(entry -> entry.group() != Snapshot.Group.CONTAINER
                && !entry.key().contains("@") && !entry.key().contains("#"));
        // The hint appears only when no provider handled the target, the structure is formed, and
        // every row came from derived or container data. It then names where the method tables
        // were loaded from.
        if (target.provider() == null && snapshot.formed() && !gettersRead) {
            send(source, "No getters were read: Mekanism's method tables are " + MethodTables.source().description());
        }
        // SINGLE_SUCCESS is 1, which counts as one success.
        return Command.SINGLE_SUCCESS;
    }

    private static int config(CommandSourceStack source) {
        for (ModConfigs.ConfigEntry entry : ModConfigs.ENTRIES) {
            send(source, entry.key() + " = " + ModConfigs.value(entry.key()));
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int reload(CommandSourceStack source) {
        MekanismMonitors.refreshConfig();
        send(source, "Mekanism Monitors config reloaded");
        return Command.SINGLE_SUCCESS;
    }

    private static void send(CommandSourceStack source, String text) {
        // The false flag keeps the reply from being broadcast to other operators, and the supplier
        // builds the component only when it is needed.
        source.sendSuccess(() -> Component.literal(text), false);
    }
}
