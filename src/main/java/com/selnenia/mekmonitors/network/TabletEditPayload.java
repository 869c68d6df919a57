/*
 * Asks the server to change the held tablet's link list. ModNetwork.handleEdit acts only on REMOVE
 * with an index inside the list, and otherwise leaves the tablet unchanged.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: an edit to the link list of the held multiblock tablet,
 * addressed by index.
 */
public record TabletEditPayload(int action, int index) implements CustomPacketPayload {

    /**
     * The only action code handled; any other value is dropped by handleEdit.
     */
    public static final int REMOVE = 0;

    public static final Type<TabletEditPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "tablet_edit"));

    /**
     * Action first, then index, both as four-byte ints.
     */
    public static final StreamCodec<ByteBuf, TabletEditPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TabletEditPayload::action,
            ByteBufCodecs.INT, TabletEditPayload::index,
            TabletEditPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
