/*
 * Loads the mekmissiles mod, places its radar block, and gives it an energy store and two tracks.
 * A 2x2 monitor wall is then built in front of it. The test checks the values read from the
 * radar's fields, which value is in alert, the texts drawn on the scope face, and how the probe
 * command describes the block.
 */
package com.selnenia.mekmonitors.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.monitor.MonitorState;

import com.selnenia.mekmissiles.common.blockentity.RadarBlockEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.energy.EnergyStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadarTest {
    @TempDir
    Path dir;

    @Test
    void aRadarIsReadByReflectionAndDrawnAsAScope() {
        TestWorld world = new TestWorld(dir, "mekmissiles");
        BlockPos pos = new BlockPos(30, 64, 0);
        world.level.setBlock(pos, RadarBlockEntity.BLOCK.defaultBlockState(), 3);
        RadarBlockEntity radar = (RadarBlockEntity) world.level.getBlockEntity(pos);
        // The test expects this store to read as 0.25 filled and to show as 500 FE on the face.
        radar.energy = new EnergyStorage(2_000, 500);
        radar.tracks.add(new RadarBlockEntity.Track(130.5, 164, -199.5, 200, 30, 10, false,
                RadarBlockEntity.MissileClass.TACTICAL));
        radar.tracks.add(new RadarBlockEntity.Track(30.5, 164, 1000.5, 50, 900, 900, true,
                RadarBlockEntity.MissileClass.BALLISTIC));
        // The wall covers x 30 to 31 and y 64 to 65 at z = -1, in front of the radar at (30, 64,
        // 0); the cell read below is (31, 65, -1).
        world.placeWall(30, 65, 2, 2);
        world.game.tick(1);

        MonitorState state = world.monitor(new BlockPos(31, 65, -1)).state();
        assertEquals("earlyWarningRadar", state.manager);
        assertEquals(new MonitorValue.Dec(0.25), state.value("getEnergyFilledPercentage"));
        assertEquals(new MonitorValue.Int(2), state.value("getContacts"));
        assertEquals(new MonitorValue.Int(1), state.value("getThreats"));
        assertEquals(new MonitorValue.Int(10), state.value("getThreatEta"));
        // Only getThreats is in alert; getContacts at 2 and the other values raise none.
        assertEquals(Set.of("getThreats"), state.alerts);
        List<String> face = world.face(new BlockPos(31, 65, -1));
        assertTrue(face.containsAll(List.of("Early Warning Radar", "N", "1.1 km", "Tactical NE...", "224 m  10s", "500 FE")),
                face::toString);
        // The probe titles a provider-backed block this way and reports it Formed, as it would a
        // multiblock.
        assertEquals(List.of("Early Warning Radar (block with a value provider)", "Formed"),
                world.game.command("mekmonitors probe 30 64 0").subList(0, 2));
    }
}
