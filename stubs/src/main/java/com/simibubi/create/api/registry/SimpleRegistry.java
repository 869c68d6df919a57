// Stand-in for Create 6 (not served here): just the members the mod and its tests call.
package com.simibubi.create.api.registry;

import java.util.HashMap;
import java.util.Map;

public final class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new HashMap<>();

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    public void add(K key, V value) {
        entries.put(key, value);
    }

    public V get(K key) {
        return entries.get(key);
    }
}
