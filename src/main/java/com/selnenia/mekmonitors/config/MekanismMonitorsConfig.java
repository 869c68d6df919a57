package com.selnenia.mekmonitors.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/**
 * A properties-style config file in NeoForge's config folder. Each line is
 * "KEY=value #description | default: value"; blank lines and lines starting with "#" are skipped.
 */
public class MekanismMonitorsConfig {

    private final String name;
    private ModConfigProvider provider;
    private Path file;
    private final Map<String, String> values = new HashMap<>();

    private MekanismMonitorsConfig(String name) {
        this.name = name;
    }

    public static MekanismMonitorsConfig of(String name) {
        return new MekanismMonitorsConfig(name);
    }

    public MekanismMonitorsConfig provider(ModConfigProvider configs) {
        this.provider = configs;
        return this;
    }

    /**
     * Writes the provider's defaults when the file is missing, then reads it.
     */
    public MekanismMonitorsConfig request() throws IOException {
        file = FMLPaths.CONFIGDIR.get().resolve(name + ".properties");
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, provider.get());
        }
        for (String line : Files.readAllLines(file)) {
            String trimmed = line.trim();
            int equals = trimmed.indexOf('=');
            if (trimmed.isEmpty() || trimmed.startsWith("#") || equals < 0) {
                continue;
            }
            values.put(trimmed.substring(0, equals).trim(), value(trimmed));
        }
        return this;
    }

    /** The text after "=" up to " #", trimmed. */
    private static String value(String line) {
        int equals = line.indexOf('=');
        int comment = line.indexOf(" #", equals);
        return (comment < 0 ? line.substring(equals + 1) : line.substring(equals + 1, comment)).trim();
    }

    public String getOrDefault(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Falls back to the default when the key is missing or its text is no whole number.
     */
    public int getOrDefault(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Only "true" and "false" (in any case) are read; any other text gives the default.
     */
    public boolean getOrDefault(String key, boolean defaultValue) {
        String value = values.get(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : defaultValue;
    }

    /**
     * Gives a key's line the current description when it has none or an old one, keeping the
     * player's value, and appends keys missing from the file. Other lines stay as they are; the file
     * is written only when something changed.
     */
    public void checkRepairConfigDescriptions() throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        boolean changed = false;
        for (int i = 0; i < ModConfigs.ENTRIES.size(); i++) {
            ModConfigs.ConfigEntry entry = ModConfigs.ENTRIES.get(i);
            int index = lineOf(lines, entry.key());
            if (index < 0) {
                lines.add(ModConfigs.configsStrings[i]);
                changed = true;
                continue;
            }
            String line = lines.get(index);
            int comment = line.indexOf(" #");
            String description = comment < 0 ? "" : line.substring(comment + 1);
            int defaultAt = description.indexOf(" | default:");
            if (defaultAt >= 0) {
                description = description.substring(0, defaultAt);
            }
            if (description.isEmpty() || Arrays.asList(ModConfigs.oldDescStrings[i]).contains(description)) {
                lines.set(index, entry.key() + "=" + value(line) + " " + ModConfigs.descStrings[i]
                        + " | default: " + entry.defaultValue());
                changed = true;
            }
        }
        if (changed) {
            Files.write(file, lines);
        }
    }

    private static int lineOf(List<String> lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.startsWith("#") && line.startsWith(key + "=")) {
                return i;
            }
        }
        return -1;
    }
}
