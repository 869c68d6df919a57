package com.selnenia.mekmonitors.config;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The config's keys with their defaults and comments, and the text a new config file starts with.
 */
public class ModConfigProvider {

    private final List<Pair<String, Object>> configsList = new ArrayList<>();
    private final StringBuilder contents = new StringBuilder();

    /**
     * One line per key, as in ModConfigs.configsStrings: "KEY=value #comment | default: value".
     */
    public void addKeyValuePair(Pair<String, Object> keyValuePair, String comment) {
        configsList.add(keyValuePair);
        contents.append(keyValuePair.getFirst()).append('=').append(keyValuePair.getSecond())
                .append(" #").append(comment)
                .append(" | default: ").append(keyValuePair.getSecond()).append('\n');
    }

    /** The first content of the config file. */
    public String get() {
        return contents.toString();
    }
}
