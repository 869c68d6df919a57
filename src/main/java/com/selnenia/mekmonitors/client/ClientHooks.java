/*
 * Holds client-side tablet views, their sample history and the latest control result in static
 * fields, all keyed by the tablet's inventory slot. Incoming tablet data passes through
 * tabletState(int, CompoundTag, long), which both stores the newest state and appends it to that
 * slot's history. Screens then read the state, history and result back through the accessors.
 */
package com.selnenia.mekmonitors.client;

import com.selnenia.mekmonitors.monitor.History;
import com.selnenia.mekmonitors.monitor.MonitorState;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * Client-only state: tablet views and the last control result.
 */
public final class ClientHooks {

    /** One tablet's view, keyed by the tablet's index. */
    private static final Map<Integer, MonitorState> TABLET_STATES = new HashMap<>();

    /** History per tablet, reset when the tablet points at another manager or target. */
    private static final Map<Integer, Map<String, ArrayDeque<double[]>>> TABLET_HISTORY = new HashMap<>();

    private static Component lastResult = Component.empty();
    private static boolean lastSuccess = true;
    private static long lastResultTime;

    private ClientHooks() {
    }

    /**
     * The time comes from Util.getMillis, so readers can measure how long ago the result arrived
     * by comparing lastResultTime with the same clock.
     */
    public static void controlResult(boolean success, Component message) {
        lastSuccess = success;
        lastResult = message;
        lastResultTime = Util.getMillis();
    }

    public static void tabletState(int invSlot, CompoundTag monitorTag, long gameTimeNow) {
        MonitorState state = MonitorState.load(monitorTag);
        // put returns the state this slot held before, which is null on the first update, so a
        // brand-new slot keeps nothing to reset.
        MonitorState previous = TABLET_STATES.put(invSlot, state);
        // A change of manager or target position drops the old samples first, so the history never
        // mixes readings from two sources.
        if (previous != null && (!previous.manager.equals(state.manager) || !previous.targetPos.equals(state.targetPos))) {
            TABLET_HISTORY.remove(invSlot);
        }
        History.record(TABLET_HISTORY.computeIfAbsent(invSlot, k -> new HashMap<>()), state, gameTimeNow);
    }

    public static MonitorState tabletState(int invSlot) {
        return TABLET_STATES.get(invSlot);
    }

    /**
     * Creates an empty history on demand, so callers never get null and share the same map that
     * later tabletState calls fill.
     */
    public static Map<String, ArrayDeque<double[]>> tabletHistory(int invSlot) {
        return TABLET_HISTORY.computeIfAbsent(invSlot, k -> new HashMap<>());
    }

    public static void clearTabletStates() {
        TABLET_STATES.clear();
        TABLET_HISTORY.clear();
    }

    public static Component lastResult() {
        return lastResult;
    }

    public static boolean lastSuccess() {
        return lastSuccess;
    }

    public static long lastResultTime() {
        return lastResultTime;
    }

    /**
     * Only the message and time are reset; lastSuccess keeps its last value.
     */
    public static void clearResult() {
        lastResult = Component.empty();
        lastResultTime = 0;
    }
}
