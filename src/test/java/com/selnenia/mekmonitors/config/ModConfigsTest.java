/*
 * Checks how MekanismMonitors.refreshConfig reads and writes the properties file under a game
 * directory that each test points FMLPaths at. A first start writes every key with its default.
 * Edited values are read, unparsable ones fall back, and an intact file is left as it is. A
 * partial hand-written file keeps its own lines and values, and the missing keys and descriptions
 * are added to it.
 */
package com.selnenia.mekmonitors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.MekanismMonitors;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigsTest {
    @TempDir
    Path dir;
    Path file;

    /**
     * Each test gets a new temporary game directory, so refreshConfig finds no file unless the
     * test writes one first.
     */
    @BeforeEach
    void gameDir() {
        FMLPaths.setGameDir(dir);
        file = dir.resolve("config/mekmonitorsconfig.properties");
    }

    @Test
    void firstStartWritesEveryKeyWithItsDefault() throws IOException {
        MekanismMonitors.refreshConfig();
        List<String> lines = Files.readAllLines(file);
        assertEquals(List.of(ModConfigs.configsStrings), lines);
        assertEquals(13, lines.size());
        assertEquals(10, ModConfigs.MONITOR_SAMPLE_TICKS);
        assertTrue(ModConfigs.REMOTE_CONTROL_ENABLED);
        assertEquals("activate,scram,setBurnRate,setInjectionRate,incrementDumpingMode,decrementDumpingMode,"
                + "incrementContainerEditMode,decrementContainerEditMode", ModConfigs.REMOTE_CONTROL_METHODS);
    }

    @Test
    void editedValuesAreReadAndUnreadableOnesFallBack() throws IOException {
        MekanismMonitors.refreshConfig();
        // Each replace matches the default text written by the first refreshConfig. abc and maybe
        // do not parse as int and boolean, so 8 and true fall back. In the method list the leading
        // spaces are trimmed, but the space after the comma is kept.
        String text = Files.readString(file)
                .replace("MONITOR_SAMPLE_TICKS=10", "MONITOR_SAMPLE_TICKS=5")
                .replace("MONITOR_MAX_WIDTH=8", "MONITOR_MAX_WIDTH=abc")
                .replace("ALARM_SOUND_ENABLED=true", "ALARM_SOUND_ENABLED=false")
                .replace("REMOTE_CROSS_DIMENSION=true", "REMOTE_CROSS_DIMENSION=maybe")
                .replace("REMOTE_CONTROL_METHODS=activate,scram,", "REMOTE_CONTROL_METHODS=  scram, ");
        Files.writeString(file, text);
        MekanismMonitors.refreshConfig();
        assertEquals(5, ModConfigs.MONITOR_SAMPLE_TICKS);
        assertEquals(8, ModConfigs.MONITOR_MAX_WIDTH);
        assertFalse(ModConfigs.ALARM_SOUND_ENABLED);
        assertTrue(ModConfigs.REMOTE_CROSS_DIMENSION);
        assertTrue(ModConfigs.REMOTE_CONTROL_METHODS.startsWith("scram, setBurnRate"));
        // ModConfigs.value looks a setting up by its key name and returns the loaded value.
        assertEquals(5, ModConfigs.value("MONITOR_SAMPLE_TICKS"));
        // Fallbacks are applied in memory only; the file still holds abc and maybe.
        assertEquals(text, Files.readString(file), "an intact file is not rewritten");
    }

    @Test
    void missingKeysAndDescriptionsAreRepairedKeepingValues() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "# my notes\nMONITOR_SAMPLE_TICKS=4\nHISTORY_SECONDS=60 #an old text | default: 120\n");
        MekanismMonitors.refreshConfig();
        List<String> lines = Files.readAllLines(file);
        assertEquals("# my notes", lines.get(0));
        // A line with a value but no description gets its key's description and default appended.
        // The next line already has both and is kept word for word, old text included.
        assertEquals("MONITOR_SAMPLE_TICKS=4 " + ModConfigs.descStrings[2] + " | default: 10", lines.get(1));
        assertEquals("HISTORY_SECONDS=60 #an old text | default: 120", lines.get(2));
        // Three kept lines plus the eleven keys still missing out of thirteen.
        assertEquals(3 + 11, lines.size());
        assertTrue(lines.contains(ModConfigs.configsStrings[0]));
        assertEquals(4, ModConfigs.MONITOR_SAMPLE_TICKS);
        assertEquals(60, ModConfigs.HISTORY_SECONDS);
    }
}
