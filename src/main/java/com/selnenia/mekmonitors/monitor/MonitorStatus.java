package com.selnenia.mekmonitors.monitor;

import java.util.Locale;

/** Screen states; the order defines the NBT ids, entries may only be appended. */
public enum MonitorStatus {
    OK,
    NO_SOURCE,
    NOT_FORMED,
    UNLOADED,
    ACCESS_DENIED,
    WRONG_DIMENSION,
    OUT_OF_RANGE,
    TARGET_GONE,
    CARD_EMPTY;

    public static MonitorStatus byId(int id) {
        MonitorStatus[] values = values();
        // Ids outside the enum map to NO_SOURCE instead of throwing.
        return id >= 0 && id < values.length ? values[id] : NO_SOURCE;
    }

    public String langKey() {
        // For example, OUT_OF_RANGE gives "mekmonitors.status.out_of_range".
        return "mekmonitors.status." + name().toLowerCase(Locale.ROOT);
    }

    /** Whether readings are shown instead of the status screen. */
    public boolean showsValues() {
        // UNLOADED shows the readings carried over from before the target unloaded.
        return this == OK || this == UNLOADED;
    }
}
