/*
 * Delivers one tablet entry's state to a single player, built by ModNetwork.sendTabletState from
 * MonitorState.save. The client handler passes the index, the tag and its current game time to
 * ClientHooks.tabletState.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: the latest state of one tablet entry. */
public record TabletStatePayload(int index, CompoundTag state) implements CustomPacketPayload {

    public static final Type<TabletStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "tablet_state"));

    /**
     * Index first, then the state as an NBT compound.
     */
    public static final StreamCodec<ByteBuf, TabletStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TabletStatePayload::index,
            ByteBufCodecs.COMPOUND_TAG, TabletStatePayload::state,
            TabletStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
