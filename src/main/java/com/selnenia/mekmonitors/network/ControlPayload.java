/*
 * Carries a remote-control request from client to server: a source code, a block position, a link
 * index, a method name, a numeric argument and the arm flag. ModNetwork.handleControl passes every
 * field unchanged to RemoteControl.handle, then answers the sender with a ControlResultPayload.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: arm (or confirm) a remote-control action. */
public record ControlPayload(int source, BlockPos pos, int link, String method, double argument,
                             boolean arm) implements CustomPacketPayload {

    /**
     * Channel id mekmonitors:control; the registrar matches incoming packets to this codec by it.
     */
    public static final Type<ControlPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "control"));

    /**
     * Fields are written and read in this order, so reordering a line changes the wire format;
     * both sides must agree, which the PROTOCOL version in ModNetwork checks.
     */
    public static final StreamCodec<ByteBuf, ControlPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ControlPayload::source,
            BlockPos.STREAM_CODEC, ControlPayload::pos,
            ByteBufCodecs.INT, ControlPayload::link,
            ByteBufCodecs.STRING_UTF8, ControlPayload::method,
            ByteBufCodecs.DOUBLE, ControlPayload::argument,
            ByteBufCodecs.BOOL, ControlPayload::arm,
            ControlPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
