/*
 * Asks the server to run one of two monitor actions at a block position, coded as an int.
 * ModNetwork.handleAction checks that the sender is within reach of the group master before
 * acting, and only ejection is also permission-checked.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server request to perform a monitor action (card eject or next page). */
public record MonitorActionPayload(BlockPos pos, int action) implements CustomPacketPayload {
    /**
     * Sent as a plain int; a value other than these two reaches the server but is ignored by
     * handleAction.
     */
    public static final int EJECT_CARD = 0;
    public static final int NEXT_PAGE = 1;

    public static final Type<MonitorActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "monitor_action"));

    /**
     * Position first, then the action code.
     */
    public static final StreamCodec<ByteBuf, MonitorActionPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, MonitorActionPayload::pos,
            ByteBufCodecs.INT, MonitorActionPayload::action,
            MonitorActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
