/*
 * Names one linked multiblock by its dimension id, position, structure manager and the UUID of the
 * player who made the link. The disk Codec and the network StreamCodec both map through save and
 * load, so storage and the wire share one CompoundTag layout.
 */
package com.selnenia.mekmonitors.link;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * One linked multiblock: where it is, which structure manager owns it, and the player who made
 * the link (access is checked for that player).
 */
public record LinkData(ResourceLocation dimension, BlockPos pos, String manager, UUID linker) {
    public static final Codec<LinkData> CODEC = CompoundTag.CODEC.xmap(LinkData::load, LinkData::save);

    public static final StreamCodec<ByteBuf, LinkData> STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(LinkData::load, LinkData::save);

    /**
     * Rebuilds the dimension key from the stored id so the level can be looked up.
     */
    public ResourceKey<Level> levelKey() {
        return ResourceKey.create(Registries.DIMENSION, dimension);
    }

    /** For example "12, 64, -3". */
    public String describePos() {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("dimension", dimension.toString());
        // The position is packed into one long with asLong, and BlockPos.of in load unpacks it.
        tag.putLong("pos", pos.asLong());
        tag.putString("manager", manager);
        // The UUID is stored as text. On load, UUID.fromString throws IllegalArgumentException if
        // that text is malformed.
        tag.putString("linker", linker.toString());
        return tag;
    }

    public static LinkData load(CompoundTag tag) {
        // ResourceLocation.parse throws if the stored dimension text is not a valid id.
        return new LinkData(ResourceLocation.parse(tag.getString("dimension")), BlockPos.of(tag.getLong("pos")),
                tag.getString("manager"), UUID.fromString(tag.getString("linker")));
    }
}
