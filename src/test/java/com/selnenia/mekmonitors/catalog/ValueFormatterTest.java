/*
 * Checks the text ValueFormatter produces for the monitor face. It starts with the standalone
 * helpers for durations, distances, compact numbers, percents, decimals and compass points, then
 * goes through format for each ValueKind. It ends with the rounding MonitorState applies when a
 * value is stored. The format helper wraps a key and kind into a CatalogEntry so each case names
 * only what it tests.
 */
package com.selnenia.mekmonitors.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.monitor.MonitorState;

import mekanism.common.config.MekanismConfig;
import mekanism.common.util.UnitDisplayUtils;

import org.junit.jupiter.api.Test;

class ValueFormatterTest {
    private static String format(ValueKind kind, String key, MonitorValue value) {
        return ValueFormatter.format(CatalogEntry.of(key, kind, 1), value);
    }

    @Test
    void timesDistancesAndNumbersAreShortenedForTheFace() {
        // Worked cases: 8 stays 8s, 379.6 seconds becomes 6m20s, 7380 seconds becomes 2h03m with
        // zero-padded minutes, and a negative time shows a dash.
        assertEquals("8s 6m20s 2h03m -", ValueFormatter.duration(8) + " " + ValueFormatter.duration(379.6) + " "
                + ValueFormatter.duration(7380) + " " + ValueFormatter.duration(-1));
        // Short distances are whole metres (24.4 gives 24 m); longer ones use km with one decimal
        // that is dropped when zero (3400 gives 3.4 km, 2000 gives 2 km).
        assertEquals("24 m 3.4 km 2 km", ValueFormatter.distance(24.4) + " " + ValueFormatter.distance(3400) + " "
                + ValueFormatter.distance(2000));
        // 9999.5 is printed as is while 12,500 becomes 12.5k and 2,500,000 becomes 2.5M; NaN
        // prints a dash.
        assertEquals("9999.5 12.5k 2.5M -", ValueFormatter.compact(9999.5) + " " + ValueFormatter.compact(12_500) + " "
                + ValueFormatter.compact(2_500_000) + " " + ValueFormatter.compact(Double.NaN));
        // Input is already in percent: 4.25 keeps one decimal as 4.3%, 42.7 rounds to 43%, and a
        // whole 4.0 prints as 4%.
        assertEquals("4.3% 43% 4%", ValueFormatter.percent(4.25) + " " + ValueFormatter.percent(42.7) + " "
                + ValueFormatter.percent(4.0));
        // 0.001234 keeps two significant digits, 2.345 rounds to two places, and 100.0 loses its
        // trailing zero.
        assertEquals("0.0012 2.35 100", ValueFormatter.decimal(0.001234) + " " + ValueFormatter.decimal(2.345) + " "
                + ValueFormatter.decimal(100.0));
        // 350 degrees rounds to N, and bearing(10, 0) comes out east, so the two helpers agree on
        // headings measured clockwise from north.
        assertEquals("N E", ValueFormatter.compass(350) + " " + ValueFormatter.compass(ValueFormatter.bearing(10, 0)));
    }

    @Test
    void eachKindPicksItsUnitAndWording() {
        // FRACTION values run from 0 to 1 and are shown as whole percents, so 0.375 rounds up to
        // 38%.
        assertEquals("38%", format(ValueKind.FRACTION, "getBoilEfficiency", new MonitorValue.Dec(0.375)));
        assertEquals("853x", format(ValueKind.STACK, "getHohlraum", new MonitorValue.Stack("item", "minecraft:stone", 853)));
        assertEquals("Empty", format(ValueKind.STACK, "getFuel", MonitorValue.Stack.empty("chemical")));
        // BOOLEAN wording follows the key: getStatus reads Active where isVenting reads No.
        assertEquals("Active", format(ValueKind.BOOLEAN, "getStatus", new MonitorValue.Bool(true)));
        assertEquals("No", format(ValueKind.BOOLEAN, "isVenting", new MonitorValue.Bool(false)));
        assertEquals("Dump Excess", format(ValueKind.MODE, "getDumpingMode", new MonitorValue.Enumerated("DUMP_EXCESS")));
        assertEquals("-", format(ValueKind.NUMBER, "getX", new MonitorValue.None()));
        assertEquals("Error", format(ValueKind.NUMBER, "getX", new MonitorValue.Failure("boom")));
        // Energy text follows Mekanism's configured unit; the test switches to FE and sets joules
        // back in finally so the change cannot leak into other tests, and 1000 joules shows as
        // 400.00 FE.
        MekanismConfig.common.energyUnit.set(UnitDisplayUtils.EnergyUnit.FORGE_ENERGY);
        try {
            assertEquals("400.00 FE", format(ValueKind.ENERGY, "getEnergy", new MonitorValue.Dec(1000)));
        } finally {
            MekanismConfig.common.energyUnit.set(UnitDisplayUtils.EnergyUnit.JOULES);
        }
        assertEquals("Fuel · Fissile Fuel", ValueFormatter.rowLabel(CatalogEntry.of("getFuel", ValueKind.STACK, 2),
                new MonitorValue.Stack("chemical", "mekanism:fissile_fuel", 5)));

        // Storing rounds to four significant figures: 1234.567 is kept as 1235 and 123,456 as
        // 123,500.
        MonitorState state = new MonitorState();
        state.put("a", new MonitorValue.Dec(1234.567));
        state.put("b", new MonitorValue.Int(123_456));
        assertEquals(new MonitorValue.Dec(1235), state.value("a"));
        assertEquals(new MonitorValue.Int(123_500), state.value("b"));
    }
}
