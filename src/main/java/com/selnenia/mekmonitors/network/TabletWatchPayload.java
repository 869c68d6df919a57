/*
 * Names the tablet entry the sender wants state updates for; ModNetwork passes the index to
 * TabletWatchers.watch for server players only.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: which tablet entry the sender wants to watch. */
public record TabletWatchPayload(int index) implements CustomPacketPayload {

    public static final Type<TabletWatchPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "tablet_watch"));

    /**
     * A single int field, so the wire form is just the index.
     */
    public static final StreamCodec<ByteBuf, TabletWatchPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TabletWatchPayload::index,
            TabletWatchPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
