/*
 * Carries one screen's sampled result: status, structure identity and size, keyed values, active
 * alert keys and target location. put rounds numeric values before storing them, syncHash gives a
 * change signature that ignores lastSeen, and save and load map every field to NBT and back. load
 * and direct writes to values bypass rounding, so only put applies the 4-digit limit.
 */
package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.data.MonitorValueCodec;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Result of the last structure read, shared between server and client; stored values are rounded to 4 significant digits. */
public final class MonitorState {

    /**
     * Four significant digits, with MathContext's default half-up rounding.
     */
    private static final MathContext PRECISION = new MathContext(4);

    /**
     * The defaults describe an empty screen: NO_SOURCE and no manager.
     */
    public MonitorStatus status = MonitorStatus.NO_SOURCE;
    public String manager = "";
    public int length;
    public int width;
    public int height;
    public final Map<String, MonitorValue> values = new LinkedHashMap<>();
    public final Set<String> alerts = new LinkedHashSet<>();
    /** Game tick of the last completed reading; -1 = never. */
    public long lastSeen = -1L;
    /** True for values taken through a card link. */
    public boolean remote;
    /** True when remote control is enabled and the target machine offers actions. */
    public boolean controllable;
    /** Dimension key and position of the sampled structure; empty string = nothing sampled. */
    public String targetDimension = "";
    /**
     * ZERO is the unset value; hasTarget relies on targetDimension, not on this position.
     */
    public BlockPos targetPos = BlockPos.ZERO;

    public MonitorValue value(String key) {
        return values.get(key);
    }

    /** True when a structure is or was sampled. */
    public boolean hasTarget() {
        return !targetDimension.isEmpty();
    }

    public void put(String key, MonitorValue value) {
        values.put(key, quantize(value));
    }

    /**
     * Read-only wrapper over the live map, so later puts show through.
     */
    public Map<String, MonitorValue> view() {
        return Collections.unmodifiableMap(values);
    }

    /** Change signature; {@code lastSeen} is excluded so unchanged readings hash the same. */
    public int syncHash() {
        // values and alerts hash by content, so two readings with identical fields produce the
        // same number regardless of when they were taken.
        return Objects.hash(status, manager, length, width, height, values, alerts,
                remote, controllable, targetDimension, targetPos);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Status is stored as its ordinal byte, and load maps unknown ids back to NO_SOURCE
        // through byId.
        tag.putByte("status", (byte) status.ordinal());
        tag.putString("manager", manager);
        tag.putInt("length", length);
        tag.putInt("width", width);
        tag.putInt("height", height);
        // Values are written as a list of k/v compounds, so load restores insertion order.
        ListTag list = new ListTag();
        for (Map.Entry<String, MonitorValue> entry : values.entrySet()) {
            CompoundTag element = new CompoundTag();
            element.putString("k", entry.getKey());
            element.put("v", MonitorValueCodec.save(entry.getValue()));
            list.add(element);
        }
        tag.put("values", list);
        ListTag alertList = new ListTag();
        for (String key : alerts) {
            alertList.add(StringTag.valueOf(key));
        }
        tag.put("alerts", alertList);
        tag.putLong("lastSeen", lastSeen);
        tag.putBoolean("remote", remote);
        tag.putBoolean("controllable", controllable);
        tag.putString("targetDimension", targetDimension);
        // The position is packed into one long with asLong and unpacked by BlockPos.of.
        tag.putLong("targetPos", targetPos.asLong());
        return tag;
    }

    public static MonitorState load(CompoundTag tag) {
        MonitorState state = new MonitorState();
        state.status = MonitorStatus.byId(tag.getByte("status"));
        state.manager = tag.getString("manager");
        state.length = tag.getInt("length");
        state.width = tag.getInt("width");
        state.height = tag.getInt("height");
        ListTag list = tag.getList("values", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag element = list.getCompound(i);
            // Loaded values go into the map directly, not through put, so they are not rounded
            // again.
            state.values.put(element.getString("k"), MonitorValueCodec.load(element.getCompound("v")));
        }
        ListTag alertList = tag.getList("alerts", Tag.TAG_STRING);
        for (int i = 0; i < alertList.size(); i++) {
            state.alerts.add(alertList.getString(i));
        }
        state.lastSeen = tag.getLong("lastSeen");
        state.remote = tag.getBoolean("remote");
        state.controllable = tag.getBoolean("controllable");
        state.targetDimension = tag.getString("targetDimension");
        state.targetPos = BlockPos.of(tag.getLong("targetPos"));
        return state;
    }

    /**
     * Rounds Dec values to 4 significant digits, e.g. 1234.567 to 1235.0 and 0.000123456 to
     * 0.0001235. NaN, infinities and zero pass through unchanged, since BigDecimal.valueOf cannot
     * represent the first two.
     */
    private static MonitorValue quantize(MonitorValue value) {
        if (value instanceof MonitorValue.Dec dec) {
            double raw = dec.value();
            if (Double.isNaN(raw) || Double.isInfinite(raw) || raw == 0.0) {
                return value;
            }
            return new MonitorValue.Dec(BigDecimal.valueOf(raw).round(PRECISION).doubleValue());
        }
        // Ints and stack amounts of at most 4 digits are already exact; larger ones round, e.g.
        // 123456 to 123500. Stack amounts are compared without abs, so only positive ones above
        // 9999 round.
        if (value instanceof MonitorValue.Int integer && Math.abs(integer.value()) > 9999) {
            return new MonitorValue.Int(new BigDecimal(integer.value()).round(PRECISION).longValue());
        }
        if (value instanceof MonitorValue.Stack stack && stack.amount() > 9999) {
            return new MonitorValue.Stack(stack.kind(), stack.id(),
                    new BigDecimal(stack.amount()).round(PRECISION).longValue());
        }
        return value;
    }
}
