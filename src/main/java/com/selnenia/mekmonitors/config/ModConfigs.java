/*
 * Declares every setting of the mod once, in ENTRIES, and turns that list into the stored config
 * and into plain static fields. registerConfigs must run before the fields are read. It feeds each
 * entry's key, default and comment to a ModConfigProvider, requests the config file through
 * MekanismMonitorsConfig, then copies each value into its static field through the helper matching
 * its type. Until then the fields keep Java defaults (false, 0, null). configsStrings, descStrings
 * and oldDescStrings are text views of ENTRIES built when the class loads, while value returns the
 * loaded fields by key name.
 */
package com.selnenia.mekmonitors.config;

import com.mojang.datafixers.util.Pair;

import java.io.IOException;
import java.util.List;

public class ModConfigs {

    /**
     * Set by registerConfigs; intValue, stringValue and booleanValue read through it, so they can
     * only run after the request there.
     */
    public static MekanismMonitorsConfig CONFIG;
    private static ModConfigProvider configs;

    /**
     * One setting: the key as written in the file, a default and the comment written beside it.
     * The default's runtime type (Boolean, Integer or String) must match the helper assignConfigs
     * uses for that key, else the cast in that helper throws ClassCastException.
     */
    public record ConfigEntry(String key, Object defaultValue, String comment) {}

    /**
     * The order of this list is the order of the strings built below and of the pairs handed to
     * the provider. It must stay declared above configsStrings and descStrings, since static
     * initializers run top to bottom and those builders read it.
     */
    public static final List<ConfigEntry> ENTRIES = List.of(
            new ConfigEntry("LOAD_METHOD_TABLES", true,
                    "Load Mekanism's computer method tables when neither ComputerCraft nor OC2 is installed, "
                    + "monitors read their detailed values from them (restart required)"),
            new ConfigEntry("PROBE_PERMISSION_LEVEL", 2,
                    "Permission level needed for the mekmonitors.PROBE command (0 = everyone, 2 = operators)"),
            new ConfigEntry("MONITOR_SAMPLE_TICKS", 10,
                    "Ticks between two readings of a monitored multiblock"),
            new ConfigEntry("MONITOR_MAX_WIDTH", 8,
                    "Widest monitor wall, in blocks"),
            new ConfigEntry("MONITOR_MAX_HEIGHT", 6,
                    "Tallest monitor wall, in blocks"),
            new ConfigEntry("MONITOR_RENDER_DISTANCE", 48,
                    "Distance in blocks up to which monitor screens are drawn (client)"),
            new ConfigEntry("HISTORY_SECONDS", 120,
                    "Seconds of history shown in monitor graphs (client)"),
            new ConfigEntry("REMOTE_MAX_DISTANCE", 0,
                    "Maximum distance for a basic Link Card, 0 means unlimited"),
            new ConfigEntry("REMOTE_CROSS_DIMENSION", true,
                    "Allow Quantum Link Cards and tablets to read multiblocks in other dimensions"),
            new ConfigEntry("REMOTE_CONTROL_ENABLED", true,
                    "Allow monitors and tablets to control multiblocks"),
            new ConfigEntry("REMOTE_CONTROL_METHODS",
                    "activate,scram,setBurnRate,setInjectionRate,incrementDumpingMode,decrementDumpingMode,"
                    + "incrementContainerEditMode,decrementContainerEditMode",
                    "Comma-separated Mekanism methods that monitors and tablets may call"),
            new ConfigEntry("ALARM_SOUND_ENABLED", true,
                    "Let monitors with an active alert play an alarm sound"),
            new ConfigEntry("AUTO_SCRAM_ENABLED", true,
                    "Allow monitors to SCRAM a fission reactor automatically when an alert starts")
    );

    /**
     * These hold the loaded values once registerConfigs has run. A new setting needs an entry in
     * ENTRIES, a field here, a line in assignConfigs and a branch in value.
     */
    public static boolean LOAD_METHOD_TABLES;
    public static int PROBE_PERMISSION_LEVEL;
    public static int MONITOR_SAMPLE_TICKS;
    public static int MONITOR_MAX_WIDTH;
    public static int MONITOR_MAX_HEIGHT;
    public static int MONITOR_RENDER_DISTANCE;
    public static int HISTORY_SECONDS;
    public static int REMOTE_MAX_DISTANCE;
    public static boolean REMOTE_CROSS_DIMENSION;
    public static boolean REMOTE_CONTROL_ENABLED;
    public static String REMOTE_CONTROL_METHODS;
    public static boolean ALARM_SOUND_ENABLED;
    public static boolean AUTO_SCRAM_ENABLED;

    /**
     * Built at class load from ENTRIES, so these show defaults, never loaded values.
     */
    public static String[] configsStrings = buildConfigsStrings();
    public static String[] descStrings = buildDescStrings();

    public static String[][] oldDescStrings = buildOldDescStrings();

    private static String[] buildConfigsStrings() {
        String[] strings = new String[ENTRIES.size()];
        for (int i = 0; i < strings.length; i++) {
            ConfigEntry entry = ENTRIES.get(i);
            // For MONITOR_MAX_WIDTH this gives "MONITOR_MAX_WIDTH=8 #Widest monitor wall, in
            // blocks | default: 8", with the default appearing both as the value and in the
            // trailing note.
            strings[i] = entry.key() + "=" + entry.defaultValue() + " #" + entry.comment()
                    + " | default: " + entry.defaultValue();
        }
        return strings;
    }

    private static String[] buildDescStrings() {
        String[] strings = new String[ENTRIES.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = "#" + ENTRIES.get(i).comment();
        }
        return strings;
    }

    private static String[][] buildOldDescStrings() {
        // One empty array per entry, so the result is as long as ENTRIES with nothing in any slot.
        String[][] strings = new String[ENTRIES.size()][];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = new String[0];
        }
        return strings;
    }

    /**
     * Order matters: the provider must hold every pair before request runs, and assignConfigs
     * needs CONFIG set. Any IOException from reading values passes to the caller.
     */
    public static void registerConfigs() throws IOException {
        configs = new ModConfigProvider();
        createConfigs();
        CONFIG = MekanismMonitorsConfig.of("mekmonitorsconfig").provider(configs).request();
        assignConfigs();
    }

    private static void createConfigs() {
        for (ConfigEntry entry : ENTRIES) {
            configs.addKeyValuePair(new Pair<>(entry.key(), entry.defaultValue()), entry.comment());
        }
    }

    private static void assignConfigs() throws IOException {
        LOAD_METHOD_TABLES = booleanValue("LOAD_METHOD_TABLES");
        PROBE_PERMISSION_LEVEL = intValue("PROBE_PERMISSION_LEVEL");
        MONITOR_SAMPLE_TICKS = intValue("MONITOR_SAMPLE_TICKS");
        MONITOR_MAX_WIDTH = intValue("MONITOR_MAX_WIDTH");
        MONITOR_MAX_HEIGHT = intValue("MONITOR_MAX_HEIGHT");
        MONITOR_RENDER_DISTANCE = intValue("MONITOR_RENDER_DISTANCE");
        HISTORY_SECONDS = intValue("HISTORY_SECONDS");
        REMOTE_MAX_DISTANCE = intValue("REMOTE_MAX_DISTANCE");
        REMOTE_CROSS_DIMENSION = booleanValue("REMOTE_CROSS_DIMENSION");
        REMOTE_CONTROL_ENABLED = booleanValue("REMOTE_CONTROL_ENABLED");
        REMOTE_CONTROL_METHODS = stringValue("REMOTE_CONTROL_METHODS");
        ALARM_SOUND_ENABLED = booleanValue("ALARM_SOUND_ENABLED");
        AUTO_SCRAM_ENABLED = booleanValue("AUTO_SCRAM_ENABLED");
    }

    /**
     * Returns the loaded field for an exact, case-sensitive key, with booleans and ints boxed. Any
     * other key throws IllegalArgumentException, as would a key added to ENTRIES without a branch
     * here.
     */
    public static Object value(String key) {
        if (key.equals("LOAD_METHOD_TABLES")) {
            return LOAD_METHOD_TABLES;
        }
        if (key.equals("PROBE_PERMISSION_LEVEL")) {
            return PROBE_PERMISSION_LEVEL;
        }
        if (key.equals("MONITOR_SAMPLE_TICKS")) {
            return MONITOR_SAMPLE_TICKS;
        }
        if (key.equals("MONITOR_MAX_WIDTH")) {
            return MONITOR_MAX_WIDTH;
        }
        if (key.equals("MONITOR_MAX_HEIGHT")) {
            return MONITOR_MAX_HEIGHT;
        }
        if (key.equals("MONITOR_RENDER_DISTANCE")) {
            return MONITOR_RENDER_DISTANCE;
        }
        if (key.equals("HISTORY_SECONDS")) {
            return HISTORY_SECONDS;
        }
        if (key.equals("REMOTE_MAX_DISTANCE")) {
            return REMOTE_MAX_DISTANCE;
        }
        if (key.equals("REMOTE_CROSS_DIMENSION")) {
            return REMOTE_CROSS_DIMENSION;
        }
        if (key.equals("REMOTE_CONTROL_ENABLED")) {
            return REMOTE_CONTROL_ENABLED;
        }
        if (key.equals("REMOTE_CONTROL_METHODS")) {
            return REMOTE_CONTROL_METHODS;
        }
        if (key.equals("ALARM_SOUND_ENABLED")) {
            return ALARM_SOUND_ENABLED;
        }
        if (key.equals("AUTO_SCRAM_ENABLED")) {
            return AUTO_SCRAM_ENABLED;
        }
        throw new IllegalArgumentException("Unknown config key " + key);
    }

    /**
     * Each helper passes the entry's default, cast to the type it expects, as the fallback to
     * getOrDefault. The key must exist in ENTRIES or entry throws.
     */
    private static int intValue(String key) throws IOException {
        return CONFIG.getOrDefault(key, ((Integer) entry(key).defaultValue()).intValue());
    }

    private static String stringValue(String key) throws IOException {
        return CONFIG.getOrDefault(key, (String) entry(key).defaultValue());
    }

    private static boolean booleanValue(String key) throws IOException {
        return CONFIG.getOrDefault(key, ((Boolean) entry(key).defaultValue()).booleanValue());
    }

    /**
     * Linear search, so with duplicate keys the first entry wins.
     */
    private static ConfigEntry entry(String key) {
        for (ConfigEntry entry : ENTRIES) {
            if (entry.key().equals(key)) {
                return entry;
            }
        }
        throw new IllegalArgumentException("Unknown config key " + key);
    }
}
