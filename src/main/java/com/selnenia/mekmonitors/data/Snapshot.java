/*
 * Holds one immutable reading of a target as grouped key/value rows plus its dimensions and formed
 * state. It saves itself to NBT and loads back, delegating each row's value to MonitorValueCodec.
 * contentHash compares readings while ignoring when they were taken.
 */
package com.selnenia.mekmonitors.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * One round of readings from a multiblock: the rows a probe panel displays,
 * tagged with where each row came from.
 */
public record Snapshot(
        String manager,
        boolean formed,
        int length,
        int width,
        int height,
        List<Snapshot.Entry> entries,
        long gameTime
) {

    /**
     * Copies entries into an unmodifiable list so later changes to the caller's list cannot alter
     * the snapshot; List.copyOf also rejects null elements.
     */
    public Snapshot {
        entries = List.copyOf(entries);
    }

    public enum Group {
        /** A getter on the multiblock structure. */
        STRUCTURE,
        /** A getter on the anchor block. */
        BLOCK,
        /** A row computed by scanning the structure's contents. */
        CONTAINER;

        /**
         * Maps a saved ordinal back to a group. Ids outside the range, including negative bytes,
         * load as STRUCTURE. Because save stores ordinals, reordering these constants changes how
         * existing saves are read.
         */
        public static Group byId(int id) {
            Group[] values = values();
            return id >= 0 && id < values.length ? values[id] : STRUCTURE;
        }
    }

    public record Entry(Group group, String key, MonitorValue value) {
    }

    /** All entries belonging to one group, in reported order. */
    public List<Entry> group(Group group) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.group() == group) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Content-only hash: excludes {@link #gameTime}.
     */
    public int contentHash() {
        // gameTime is left out, so two readings with equal rows and dimensions taken at different
        // ticks produce the same hash.
        return Objects.hash(manager, formed, length, width, height, entries);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("manager", manager);
        tag.putBoolean("formed", formed);
        tag.putInt("length", length);
        tag.putInt("width", width);
        tag.putInt("height", height);
        tag.putLong("time", gameTime);
        ListTag list = new ListTag();
        for (Entry entry : entries) {
            CompoundTag entryTag = new CompoundTag();
            // The group is stored as its ordinal in a single byte, and Group.byId reverses this on
            // load.
            entryTag.putByte("g", (byte) entry.group().ordinal());
            entryTag.putString("k", entry.key());
            entryTag.put("v", MonitorValueCodec.save(entry.value()));
            list.add(entryTag);
        }
        tag.put("entries", list);
        return tag;
    }

    /**
     * Missing fields read as NBT defaults, so a tag without "entries" yields a snapshot with no
     * rows, size 0 and formed false.
     */
    public static Snapshot load(CompoundTag tag) {
        ListTag list = tag.getList("entries", Tag.TAG_COMPOUND);
        List<Entry> entries = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.getCompound(i);
            entries.add(new Entry(
                    Group.byId(entryTag.getByte("g")),
                    entryTag.getString("k"),
                    MonitorValueCodec.load(entryTag.getCompound("v"))
            ));
        }
        return new Snapshot(
                tag.getString("manager"),
                tag.getBoolean("formed"),
                tag.getInt("length"),
                tag.getInt("width"),
                tag.getInt("height"),
                entries,
                tag.getLong("time")
        );
    }
}
