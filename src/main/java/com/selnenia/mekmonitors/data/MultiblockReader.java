package com.selnenia.mekmonitors.data;

import com.selnenia.mekmonitors.MekanismMonitors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mekanism.common.integration.computer.BoundMethodHolder;
import mekanism.common.integration.computer.ComputerException;
import mekanism.common.integration.computer.IComputerTile;
import mekanism.common.lib.multiblock.MultiblockData;

/**
 * Reads a snapshot from a resolved {@link MultiblockTarget}: every Mekanism
 * getter on the structure object, every getter on the anchor tile, and the
 * container scan. Methods that are not getters are reported as skipped
 * without being called.
 */
public final class MultiblockReader {

    /** A method that was not read, either an action or one needing parameters. */
    public record Skipped(Snapshot.Group group, String signature, boolean action) {
    }

    /** The result of one read: the snapshot plus what was skipped. */
    public record Reading(Snapshot snapshot, List<Skipped> skipped) {
    }

    private MultiblockReader() {
    }

    public static Reading read(MultiblockTarget target, long gameTime) {
        return read(target, gameTime, new ReaderSession());
    }

    /**
     * The structure is read before the anchor block, so on a name clash the structure's getter
     * wins. Container rows, derived rows and dimensions only exist while the structure is formed;
     * when it is unformed the dimensions stay 0.
     */
    public static Reading read(MultiblockTarget target, long gameTime, ReaderSession session) {
        List<Snapshot.Entry> entries = new ArrayList<>();

        // Provider targets always report formed, with 0x0x0 dimensions and nothing skipped.
        // Derived is passed a null method table for them.
        if (target.provider() != null) {
            readProvider(target, entries);
            Derived.add(target.manager(), null, entries);
            return new Reading(new Snapshot(target.manager(), true, 0, 0, 0, entries, gameTime), List.of());
        }

        MultiblockData data = target.data();
        boolean formed = data.isFormed();
        List<Skipped> skipped = new ArrayList<>();
        // The same seen set is used for both tables, so a name is read at most once per snapshot.
        Set<String> seen = new HashSet<>();

        MekMethodTable structureTable = null;
        if (formed) {
            structureTable = session.structure(data);
            readTable(structureTable, Snapshot.Group.STRUCTURE, entries, skipped, seen);
        }
        if (target.anchor() instanceof IComputerTile) {
            readTable(session.block(target.anchor(), formed), Snapshot.Group.BLOCK, entries, skipped, seen);
        }
        int length = 0;
        int width = 0;
        int height = 0;
        if (formed) {
            ContainerReader.read(data, entries);
            // Derived runs after the container scan, so it receives every row gathered up to this
            // point.
            Derived.add(target.manager(), structureTable, entries);
            length = data.length();
            width = data.width();
            height = data.height();
        }
        Snapshot snapshot = new Snapshot(target.manager(), formed, length, width, height, entries, gameTime);
        return new Reading(snapshot, List.copyOf(skipped));
    }

    private static void readProvider(MultiblockTarget target, List<Snapshot.Entry> entries) {
        Map<String, Object> values;
        try {
            values = target.provider().values(target.anchor());
        } catch (RuntimeException e) {
            MekanismMonitors.LOGGER.debug("Value provider for {} threw", target.manager(), e);
            values = Map.of();
        }
        if (values == null) {
            return;
        }
        // Providers hand over arbitrary maps; sort the keys so the panel's
        // row order is stable from one push to the next.
        List<String> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            entries.add(new Snapshot.Entry(Snapshot.Group.STRUCTURE, key,
                    MonitorValue.wrap(values.get(key))));
        }
    }

    private static void readTable(MekMethodTable table, Snapshot.Group group, List<Snapshot.Entry> entries,
            List<Skipped> skipped, Set<String> seen) {
        for (BoundMethodHolder.BoundMethodData<?> method : table.bound()) {
            if (MekMethodTable.isGetter(method)) {
                // The same name can exist on both the structure and the
                // probed block: the first one read wins.
                if (seen.add(method.name())) {
                    entries.add(new Snapshot.Entry(group, method.name(), call(method)));
                }
            } else {
                // The action flag is set for methods that do not read a value. Methods that only
                // need parameters are skipped with action false.
                skipped.add(new Skipped(group, MekMethodTable.signature(method),
                        !MekMethodTable.readsValue(method)));
            }
        }
    }

    /** Invoke one method, turning failures into {@link MonitorValue.Failure}. */
    public static MonitorValue call(BoundMethodHolder.BoundMethodData<?> method, Object... arguments) {
        try {
            // Any arguments reach the method through a MonitorHelper; getters are called with
            // none.
            return MonitorValue.wrap(method.call(new MonitorHelper(arguments)));
        } catch (ComputerException e) {
            // Mekanism's own method-level errors.
            return new MonitorValue.Failure(String.valueOf(e.getMessage()));
        } catch (RuntimeException | LinkageError e) {
            // One broken method must not abort the rest of the read.
            MekanismMonitors.LOGGER.debug("Mekanism method {} threw", method.name(), e);
            // The class name is included because the message can be null; this gives, for example,
            // "IllegalStateException: null".
            return new MonitorValue.Failure(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
}
