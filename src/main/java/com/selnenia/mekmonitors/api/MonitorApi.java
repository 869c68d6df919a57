/*
 * Process-wide list of addon providers. The copy-on-write list lets register run during iteration
 * without errors. providers() returns that live list itself, and duplicates are kept.
 */
package com.selnenia.mekmonitors.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers extra value providers.
 */
public final class MonitorApi {
    private static final List<IMonitorValueProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private MonitorApi() {
    }

    public static void register(IMonitorValueProvider provider) {
        PROVIDERS.add(provider);
    }

    /** The registered providers. */
    public static List<IMonitorValueProvider> providers() {
        return PROVIDERS;
    }
}
