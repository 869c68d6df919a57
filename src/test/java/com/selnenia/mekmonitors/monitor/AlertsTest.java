/*
 * Checks reactor alerts. In the world test the wall's master evaluates its rules on each sample
 * and sets ALERT on every cell, on the server and on the client. It also plays a bell sound at
 * most every 40 ticks and, with autoScram on, SCRAMs once per problem. The second test calls
 * AlertEvaluator.evaluate directly with the fission catalog. It shows that a raised alert holds
 * over a margin below its trigger, that gated rules stay quiet without their gate, and that a
 * player's rule replaces the default.
 */
package com.selnenia.mekmonitors.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.block.MonitorBlock;
import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.data.MonitorValue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AlertsTest {
    @TempDir
    Path dir;

    @Test
    void anAlertLightsEveryCellRingsTheBellAndScramsOncePerProblem() {
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 2, 1);
        BlockPos master = new BlockPos(2, 66, -1);
        // Settings are changed on a copy and handed back through applySettings.
        MonitorSettings settings = world.monitor(master).settings().copy();
        settings.autoScram = true;
        world.monitor(master).applySettings(settings);
        // 1,200 K is above the default temperature trigger.
        world.reactor.heatCapacitor.setTemperature(1200);
        world.game.tick(1);
        assertEquals(Set.of("getTemperature"), world.monitor(master).state().alerts);
        // 1, 66, -1 is the non-master cell, so the flag reaches the whole wall.
        assertTrue(world.level.getBlockState(new BlockPos(1, 66, -1)).getValue(MonitorBlock.ALERT));
        assertTrue(world.level.clientLevel().getBlockState(master).getValue(MonitorBlock.ALERT));
        assertFalse(world.reactor.active, "auto-SCRAM");
        assertEquals(1, world.level.sounds.size());

        // The reactor is restarted while still hot; after 30 more ticks it stays active because
        // the alert never cleared.
        world.reactor.active = true;
        world.game.tick(30);
        assertTrue(world.reactor.active, "one SCRAM per problem");
        assertEquals(1, world.level.sounds.size(), "the bell rings at most every 40 ticks");
        world.game.tick(10);
        // The second bell comes 40 ticks after the first.
        assertEquals(2, world.level.sounds.size());

        // 600 K clears the alert, and going back to 1,200 K counts as a new problem.
        world.reactor.heatCapacitor.setTemperature(600);
        world.game.tick(10);
        assertFalse(world.level.getBlockState(new BlockPos(1, 66, -1)).getValue(MonitorBlock.ALERT));
        world.reactor.heatCapacitor.setTemperature(1200);
        world.game.tick(10);
        assertFalse(world.reactor.active, "a new problem SCRAMs again");
    }

    /**
     * Evaluates against the fission catalog with no extra entries; before is the alert set from
     * the previous sample.
     */
    private static Set<String> evaluate(Map<String, MonitorValue> values, MonitorSettings settings, Set<String> before) {
        List<CatalogEntry> entries = MonitorCatalog.entries(MonitorCatalog.FISSION, List.of());
        return AlertEvaluator.evaluate(entries, values, settings, before);
    }

    @Test
    void rulesHoldWithinTheirMarginAndGatesKeepThemQuiet() {
        MonitorSettings settings = new MonitorSettings();
        Set<String> hot = Set.of("getTemperature");
        // From quiet, 1,101 K fires and 1,090 K does not; once hot, 1,079 K still holds and 1,078
        // K clears, so readings in between keep the previous state.
        assertEquals(hot, evaluate(Map.of("getTemperature", new MonitorValue.Dec(1101)), settings, Set.of()));
        assertEquals(Set.of(), evaluate(Map.of("getTemperature", new MonitorValue.Dec(1090)), settings, Set.of()));
        assertEquals(hot, evaluate(Map.of("getTemperature", new MonitorValue.Dec(1079)), settings, hot));
        assertEquals(Set.of(), evaluate(Map.of("getTemperature", new MonitorValue.Dec(1078)), settings, hot));

        // 5% coolant fires getCoolant only while getStatus is true; false or absent keeps it
        // quiet.
        Map<String, MonitorValue> lowCoolant = Map.of("getCoolantFilledPercentage", new MonitorValue.Dec(0.05),
                "getStatus", new MonitorValue.Bool(true));
        assertEquals(Set.of("getCoolant"), evaluate(lowCoolant, settings, Set.of()));
        assertEquals(Set.of(), evaluate(Map.of("getCoolantFilledPercentage", new MonitorValue.Dec(0.05),
                "getStatus", new MonitorValue.Bool(false)), settings, Set.of()), "the gate is off");
        assertEquals(Set.of(), evaluate(Map.of("getCoolantFilledPercentage", new MonitorValue.Dec(0.05)), settings,
                Set.of()), "no gate value");

        // Under the player's own rule for getCoolant, 5% coolant no longer fires.
        settings.alerts.put("getCoolant", new AlertRule(true, true, 0.5));
        assertEquals(Set.of(), evaluate(lowCoolant, settings, Set.of()), "a player's rule replaces the default");
        // With this player rule for getTemperature, even 5,000 K raises nothing.
        settings.alerts.put("getTemperature", new AlertRule(false, true, 10));
        assertEquals(Set.of(), evaluate(Map.of("getTemperature", new MonitorValue.Dec(5000)), settings, Set.of()));
    }
}
