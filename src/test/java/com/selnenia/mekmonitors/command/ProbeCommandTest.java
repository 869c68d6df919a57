/*
 * Runs the mekmonitors commands as the level 2 operator that TestWorld sets up and checks their
 * chat lines. The probe test walks through the kinds of position on the 5x5x5 reactor that the
 * command tells apart, then drops permission. The config test edits the properties file on disk
 * and reloads it. It shows that a lowered probe level admits a level 0 player, while reload stays
 * out of that player's reach.
 */
package com.selnenia.mekmonitors.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProbeCommandTest {
    @TempDir
    Path dir;

    @Test
    void probeListsWhatTheReaderFindsGroupByGroupWithTheSkippedMethods() {
        TestWorld world = new TestWorld(dir);
        // (2, 66, 0) lies on the reactor's north face at z = 0, so it is a casing.
        List<String> lines = world.game.command("mekmonitors probe 2 66 0");
        assertEquals(List.of("Fission Reactor (casing, port or valve)", "Formed, 5 x 5 x 5", "structure:"),
                lines.subList(0, 3));
        // Values are listed under group headings (structure, block, container), and a skipped
        // section names methods the reader did not call, with actions shown by their parameter
        // names.
        assertTrue(lines.containsAll(List.of("  getTemperature = 650", "  getFuel = 6000 mB mekanism:fissile_fuel",
                "block:", "  getMode = INPUT", "container:", "  heat#0 = {temperature=650, heatCapacity=1000}",
                "skipped:", "  scram() (action)", "  setBurnRate(rate) (action)")), lines::toString);
        // (2, 68, 2) is the centre of the top layer and counts as a structural block; (2, 66, 2),
        // the reactor's centre, is refused as internal.
        assertEquals("Fission Reactor (structural block such as glass)",
                world.game.command("mekmonitors probe 2 68 2").get(0));
        assertEquals(List.of("This is an internal block. Probe the structure's casing, port, valve or glass instead."),
                world.game.command("mekmonitors probe 2 66 2"));
        world.level.setBlock(new BlockPos(20, 64, 20), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(List.of("This block is not part of a Mekanism multiblock."),
                world.game.command("mekmonitors probe 20 64 20"));
        // After unforming, a casing still names the reactor but reports Not formed instead of its
        // size and values.
        world.reactor.setFormed(false);
        assertEquals(List.of("Fission Reactor (casing, port or valve)", "Not formed"),
                world.game.command("mekmonitors probe 1 65 0"));

        // At level 0 the probe subcommand is not offered, so the command is reported as unknown.
        world.game.setOp(0);
        assertEquals(List.of("Unknown or incomplete command"), world.game.command("mekmonitors probe 2 66 0"));
    }

    @Test
    void configListsTheLoadedValuesAndReloadRereadsTheFile() throws IOException {
        TestWorld world = new TestWorld(dir);
        assertTrue(world.game.command("mekmonitors config").contains("MONITOR_SAMPLE_TICKS = 10"));
        Path file = dir.resolve("config/mekmonitorsconfig.properties");
        // Rewrites the two values in place so that the reload reads a sample period of 3 and a
        // probe level of 0.
        Files.writeString(file, Files.readString(file).replace("MONITOR_SAMPLE_TICKS=10", "MONITOR_SAMPLE_TICKS=3")
                .replace("PROBE_PERMISSION_LEVEL=2", "PROBE_PERMISSION_LEVEL=0"));
        assertEquals(List.of("Mekanism Monitors config reloaded"), world.game.command("mekmonitors reload"));
        assertTrue(world.game.command("mekmonitors config").contains("MONITOR_SAMPLE_TICKS = 3"));
        world.game.setOp(0);
        // With PROBE_PERMISSION_LEVEL at 0 a non-operator may probe, but reload is still hidden
        // from them.
        assertEquals("Fission Reactor (casing, port or valve)", world.game.command("mekmonitors probe 2 66 0").get(0));
        assertEquals(List.of("Unknown or incomplete command"), world.game.command("mekmonitors reload"));
    }
}
