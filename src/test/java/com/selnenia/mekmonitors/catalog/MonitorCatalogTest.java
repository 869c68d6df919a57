/*
 * Checks how MonitorCatalog turns snapshot entries into display entries. One test covers ordering
 * and kind choice for a multiblock name with no fixed layout; the other covers which keys keep
 * syncing when values are hidden. The entry helper lets each case list group, key and value side
 * by side.
 */
package com.selnenia.mekmonitors.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.data.Snapshot;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MonitorCatalogTest {
    private static Snapshot.Entry entry(Snapshot.Group group, String key, MonitorValue value) {
        return new Snapshot.Entry(group, key, value);
    }

    @Test
    void anUnknownMultiblockGetsBarsThenTemperaturesThenItsOtherValues() {
        MonitorValue water = new MonitorValue.Stack("fluid", "minecraft:water", 10);
        // Traced against the expected list: the @energy pair comes first as an ENERGY bar filled
        // from @energyFraction, then fluid#0 as a STACK bar filled from fluid#0%. Then come
        // getEnergy as ENERGY, getFuel, isRunning and getOutput in input order, and heat#0 last as
        // TEMPERATURE. getLength, the CONTAINER copy of fluid#0, and the two bar keys get no row
        // of their own.
        List<CatalogEntry> entries = MonitorCatalog.entries("cobaltRefinery", List.of(
                entry(Snapshot.Group.STRUCTURE, "getLength", new MonitorValue.Int(3)),
                entry(Snapshot.Group.STRUCTURE, "getEnergy", new MonitorValue.Int(10)),
                entry(Snapshot.Group.STRUCTURE, "getFuel", new MonitorValue.Int(4)),
                entry(Snapshot.Group.STRUCTURE, "isRunning", new MonitorValue.Bool(true)),
                entry(Snapshot.Group.STRUCTURE, "getOutput", water),
                entry(Snapshot.Group.CONTAINER, "fluid#0", new MonitorValue.None()),
                entry(Snapshot.Group.STRUCTURE, "fluid#0", water),
                entry(Snapshot.Group.STRUCTURE, "fluid#0%", new MonitorValue.Dec(0.1)),
                entry(Snapshot.Group.STRUCTURE, "heat#0", new MonitorValue.Dec(300)),
                entry(Snapshot.Group.STRUCTURE, "@energy", new MonitorValue.Dec(1)),
                entry(Snapshot.Group.STRUCTURE, "@energyFraction", new MonitorValue.Dec(0.5))));
        assertEquals(List.of("@energy:ENERGY:@energyFraction", "fluid#0:STACK:fluid#0%", "getEnergy:ENERGY:",
                "getFuel:NUMBER:", "isRunning:BOOLEAN:", "getOutput:STACK:", "heat#0:TEMPERATURE:"),
                entries.stream().map(e -> e.key() + ":" + e.kind() + ":" + e.barKey()).toList());
    }

    @Test
    void hiddenValuesStillSyncWhatTheirAlertsRead() {
        List<CatalogEntry> fission = MonitorCatalog.entries(MonitorCatalog.FISSION, List.of());
        // With getCoolant and getFuel hidden, the fission layout still syncs
        // getCoolantFilledPercentage but drops getFuelFilledPercentage along with both hidden
        // values, while visible values such as getStatus and getTemperature keep syncing.
        Set<String> keys = MonitorCatalog.syncedKeys(fission, Set.of("getCoolant", "getFuel"));
        assertEquals(true, keys.contains("getCoolantFilledPercentage"));
        assertEquals(false, keys.contains("getCoolant") || keys.contains("getFuel") || keys.contains("getFuelFilledPercentage"));
        assertEquals(true, keys.contains("getStatus") && keys.contains("getTemperature"));
    }
}
