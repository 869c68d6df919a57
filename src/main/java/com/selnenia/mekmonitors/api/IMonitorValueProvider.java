package com.selnenia.mekmonitors.api;

import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Extra monitor sources for addons. Register one through MonitorApi.
 */
public interface IMonitorValueProvider {
    /** The manager name (e.g. "fissionReactor") this provider reports for the block entity. */
    String type(BlockEntity tile);

    /** Current readable values keyed by name (e.g. "getTemp", "getBurnRate"). */
    Map<String, Object> values(BlockEntity tile);
}
