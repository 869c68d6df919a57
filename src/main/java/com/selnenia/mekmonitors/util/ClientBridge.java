package com.selnenia.mekmonitors.util;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;

/** Indirection so common code never references client-only classes. */
public final class ClientBridge {
    /**
     * These defaults do nothing until a client handler is assigned.
     */
    public static Consumer<BlockPos> openMonitorSettings = pos -> {};
    public static Consumer<InteractionHand> openTablet = hand -> {};

    private ClientBridge() {}
}
