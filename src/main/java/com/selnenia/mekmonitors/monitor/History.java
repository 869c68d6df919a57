/*
 * Keeps per-key deques of {tick, value} samples for sparkline entries. record appends one sample
 * per plottable value of an OK snapshot, then trims each deque by count and by age against
 * window().
 */
package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.MonitorValue;

import java.util.ArrayDeque;
import java.util.Map;

/** Rolling per-key sample buffers for sparklines. */
public final class History {
    /** Hard cap on samples per key. */
    private static final int LIMIT = 720;

    private History() {}

    /** The rolling window in ticks (at least one second). */
    public static long window() {
        // Config seconds times 20 ticks; for example, 60 seconds gives 1200. Zero or negative
        // settings give 20.
        return Math.max(20L, ModConfigs.HISTORY_SECONDS * 20L);
    }

    /** Append this snapshot's plottable numbers. */
    public static void record(Map<String, ArrayDeque<double[]>> history, MonitorState state, long now) {
        // Non-OK snapshots add nothing, and existing samples are kept untouched.
        if (state.status != MonitorStatus.OK) {
            return;
        }
        long window = window();
        for (CatalogEntry entry : MonitorCatalog.entriesForValues(state.manager, state.values)) {
            if (!entry.hasSparkline()) {
                continue;
            }
            MonitorValue value = state.value(entry.key());
            if (value == null) {
                continue;
            }
            double number = Derived.number(value);
            if (Double.isNaN(number)) {
                continue;
            }
            ArrayDeque<double[]> samples = history.computeIfAbsent(entry.key(), key -> new ArrayDeque<>());
            samples.addLast(new double[] {now, number});
            // Trimming only runs for keys that got a new sample. With a window of 1200 and now =
            // 5000, samples before tick 3800 are dropped, and the size check always keeps the
            // newest one.
            while (samples.size() > LIMIT || (samples.size() > 1 && samples.peekFirst()[0] < now - window)) {
                samples.pollFirst();
            }
        }
    }
}
