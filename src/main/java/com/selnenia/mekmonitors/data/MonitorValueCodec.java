/*
 * Converts MonitorValue snapshots to and from NBT compounds so cached readings can be stored and
 * restored. save writes a one-byte type id under "t" plus that variant's fields under short keys.
 * load reads the id back and rebuilds the matching variant. Lists and maps recurse through the
 * same pair of methods, so nested values of any depth round-trip.
 */
package com.selnenia.mekmonitors.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Codec for {@link MonitorValue} cached snapshots.
 */
public final class MonitorValueCodec {

    /**
     * These ids are written into saved tags, so an existing number must keep its meaning. NONE is
     * 0, which is also what getByte returns when "t" is absent, so an empty tag loads as None.
     */
    private static final byte NONE = 0;
    private static final byte INT = 1;
    private static final byte DEC = 2;
    private static final byte BOOL = 3;
    private static final byte TEXT = 4;
    private static final byte ENUMERATED = 5;
    private static final byte STACK = 6;
    private static final byte POS = 7;
    private static final byte LIST = 8;
    private static final byte MAP = 9;
    private static final byte FAILURE = 10;
    private static final byte OPAQUE = 11;

    private MonitorValueCodec() {
    }

    /**
     * Each branch writes only the keys that the matching branch in load reads back. ListValue and
     * MapValue call save on every element, so nesting in the tag mirrors nesting in the value.
     */
    public static CompoundTag save(MonitorValue value) {
        CompoundTag tag = new CompoundTag();
        if (value instanceof MonitorValue.Int v) {
            tag.putByte("t", INT);
            tag.putLong("v", v.value());
        } else if (value instanceof MonitorValue.Dec v) {
            tag.putByte("t", DEC);
            tag.putDouble("v", v.value());
        } else if (value instanceof MonitorValue.Bool v) {
            tag.putByte("t", BOOL);
            tag.putBoolean("v", v.value());
        } else if (value instanceof MonitorValue.Text v) {
            tag.putByte("t", TEXT);
            tag.putString("v", v.value());
        } else if (value instanceof MonitorValue.Enumerated v) {
            tag.putByte("t", ENUMERATED);
            tag.putString("v", v.name());
        } else if (value instanceof MonitorValue.Stack v) {
            tag.putByte("t", STACK);
            tag.putString("k", v.kind());
            tag.putString("i", v.id());
            tag.putLong("a", v.amount());
        } else if (value instanceof MonitorValue.Pos v) {
            tag.putByte("t", POS);
            tag.putString("d", v.dimension());
            tag.putInt("x", v.x());
            tag.putInt("y", v.y());
            tag.putInt("z", v.z());
        } else if (value instanceof MonitorValue.ListValue v) {
            tag.putByte("t", LIST);
            ListTag items = new ListTag();
            for (MonitorValue item : v.values()) {
                items.add(save(item));
            }
            tag.put("l", items);
        } else if (value instanceof MonitorValue.MapValue v) {
            tag.putByte("t", MAP);
            ListTag entries = new ListTag();
            for (Map.Entry<String, MonitorValue> entry : v.values().entrySet()) {
                CompoundTag entryTag = new CompoundTag();
                entryTag.putString("k", entry.getKey());
                entryTag.put("v", save(entry.getValue()));
                entries.add(entryTag);
            }
            tag.put("m", entries);
        } else if (value instanceof MonitorValue.Failure v) {
            tag.putByte("t", FAILURE);
            tag.putString("v", v.message());
        } else if (value instanceof MonitorValue.Opaque v) {
            tag.putByte("t", OPAQUE);
            tag.putString("v", v.text());
        } else {
            tag.putByte("t", NONE);
        }
        return tag;
    }

    /**
     * Fields missing from the tag come back as NBT defaults (0, false, empty string, empty list).
     * An unrecognised type id falls through to None instead of throwing.
     */
    public static MonitorValue load(CompoundTag tag) {
        byte type = tag.getByte("t");
        if (type == INT) {
            return new MonitorValue.Int(tag.getLong("v"));
        }
        if (type == DEC) {
            return new MonitorValue.Dec(tag.getDouble("v"));
        }
        if (type == BOOL) {
            return new MonitorValue.Bool(tag.getBoolean("v"));
        }
        if (type == TEXT) {
            return new MonitorValue.Text(tag.getString("v"));
        }
        if (type == ENUMERATED) {
            return new MonitorValue.Enumerated(tag.getString("v"));
        }
        if (type == STACK) {
            return new MonitorValue.Stack(tag.getString("k"), tag.getString("i"), tag.getLong("a"));
        }
        if (type == POS) {
            return new MonitorValue.Pos(tag.getString("d"), tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        }
        if (type == LIST) {
            ListTag items = tag.getList("l", Tag.TAG_COMPOUND);
            List<MonitorValue> values = new ArrayList<>(items.size());
            for (int i = 0; i < items.size(); i++) {
                values.add(load(items.getCompound(i)));
            }
            return new MonitorValue.ListValue(values);
        }
        if (type == MAP) {
            ListTag entries = tag.getList("m", Tag.TAG_COMPOUND);
            // LinkedHashMap keeps the saved entry order. If two saved entries share a key, the
            // later one replaces the earlier.
            Map<String, MonitorValue> values = new LinkedHashMap<>();
            for (int i = 0; i < entries.size(); i++) {
                CompoundTag entryTag = entries.getCompound(i);
                values.put(entryTag.getString("k"), load(entryTag.getCompound("v")));
            }
            return new MonitorValue.MapValue(values);
        }
        if (type == FAILURE) {
            return new MonitorValue.Failure(tag.getString("v"));
        }
        if (type == OPAQUE) {
            return new MonitorValue.Opaque(tag.getString("v"));
        }
        return new MonitorValue.None();
    }
}
