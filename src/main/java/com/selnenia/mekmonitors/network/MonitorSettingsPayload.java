/*
 * Carries a monitor position and the chosen settings as an NBT compound. On the server ModNetwork
 * checks reach and permission, then MonitorSettings.load turns the tag into settings applied to
 * the group master.
 */
package com.selnenia.mekmonitors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: the settings a player chose in a monitor's GUI. */
public record MonitorSettingsPayload(BlockPos pos, CompoundTag settings) implements CustomPacketPayload {

    public static final Type<MonitorSettingsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekmonitors", "monitor_settings"));

    /**
     * The settings travel as raw NBT, so their keys and layout are set by MonitorSettings, not by
     * this codec.
     */
    public static final StreamCodec<ByteBuf, MonitorSettingsPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, MonitorSettingsPayload::pos,
            ByteBufCodecs.COMPOUND_TAG, MonitorSettingsPayload::settings,
            MonitorSettingsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
