/*
 * Holds one screen's user options and their NBT form. load rebuilds an instance from a tag,
 * clamping and capping what it reads, and copy reuses that round trip, so copies get the same
 * limits. rule resolves the alert rule for a catalog entry, preferring a per-key custom rule over
 * the entry's default.
 */
package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.catalog.CatalogEntry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** User settings of one screen: page, auto-advance, accent color, alarm, per-key hide flags and alert rules. */
public final class MonitorSettings {

    /**
     * load wraps stored accents into 0..5 with floorMod: -1 becomes 5 and 7 becomes 1.
     */
    public static final int ACCENT_COUNT = 6;

    /**
     * Both limits apply only in load: at most 64 hidden keys and 64 alert rules, each key 1 to 64
     * characters long. Direct edits to the sets are not capped.
     */
    private static final int MAX_KEYS = 64;
    private static final int MAX_KEY_LENGTH = 64;

    public boolean autoPages = true;
    public int page = 0;
    public int accent = 0;
    public boolean alarm = true;
    public boolean autoScram = false;
    public final Set<String> hidden = new LinkedHashSet<>();
    public final Map<String, AlertRule> alerts = new LinkedHashMap<>();

    public AlertRule rule(CatalogEntry entry) {
        AlertRule custom = alerts.get(entry.key());
        return custom != null ? custom : AlertRule.defaultFor(entry);
    }

    /** Independent copy made through a save/load round trip. */
    public MonitorSettings copy() {
        return MonitorSettings.load(save());
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("autoPages", autoPages);
        tag.putInt("page", page);
        tag.putInt("accent", accent);
        tag.putBoolean("alarm", alarm);
        tag.putBoolean("autoScram", autoScram);
        ListTag hiddenList = new ListTag();
        for (String key : hidden) {
            hiddenList.add(StringTag.valueOf(key));
        }
        tag.put("hidden", hiddenList);
        CompoundTag alertTag = new CompoundTag();
        for (Map.Entry<String, AlertRule> entry : alerts.entrySet()) {
            alertTag.put(entry.getKey(), entry.getValue().save());
        }
        tag.put("alerts", alertTag);
        return tag;
    }

    public static MonitorSettings load(CompoundTag tag) {
        MonitorSettings settings = new MonitorSettings();
        // autoPages and alarm are read only when present, since a missing boolean reads as false
        // and would override their true defaults.
        if (tag.contains("autoPages")) {
            settings.autoPages = tag.getBoolean("autoPages");
        }
        // Negative pages clamp to 0; no upper bound is applied here.
        settings.page = Math.max(0, tag.getInt("page"));
        settings.accent = Math.floorMod(tag.getInt("accent"), ACCENT_COUNT);
        if (tag.contains("alarm")) {
            settings.alarm = tag.getBoolean("alarm");
        }
        settings.autoScram = tag.getBoolean("autoScram");
        ListTag hiddenList = tag.getList("hidden", Tag.TAG_STRING);
        // The loop stops once 64 keys are kept, and empty or overlong keys are dropped without
        // counting toward that limit.
        for (int i = 0; i < hiddenList.size() && settings.hidden.size() < MAX_KEYS; i++) {
            String key = hiddenList.getString(i);
            if (!key.isEmpty() && key.length() <= MAX_KEY_LENGTH) {
                settings.hidden.add(key);
            }
        }
        CompoundTag alertTag = tag.getCompound("alerts");
        for (String key : alertTag.getAllKeys()) {
            if (settings.alerts.size() < MAX_KEYS && !key.isEmpty() && key.length() <= MAX_KEY_LENGTH) {
                settings.alerts.put(key, AlertRule.load(alertTag.getCompound(key)));
            }
        }
        return settings;
    }
}
