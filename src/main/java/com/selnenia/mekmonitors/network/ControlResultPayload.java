/*
 * Carries the server's answer to a ControlPayload, a success flag and a chat Component, which the
 * client handler hands unchanged to ClientHooks.controlResult. ModNetwork sends one after each
 * control request it handles for a server player.
 */
package com.selnenia.mekmonitors.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: the outcome of a remote-control action. */
public record ControlResultPayload(boolean success, Component message) implements CustomPacketPayload {

    public static final Type<ControlResultPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "control_result"));

    /**
     * The buffer type is RegistryFriendlyByteBuf rather than ByteBuf because the component codec
     * it uses is typed on that buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ControlResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ControlResultPayload::success,
            ComponentSerialization.TRUSTED_STREAM_CODEC, ControlResultPayload::message,
            ControlResultPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
