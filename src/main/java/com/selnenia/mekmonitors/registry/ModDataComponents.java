/*
 * Registers the item data components that carry link targets: one link for a card and a list of
 * links for the tablet. Each has a disk codec, so it is saved with the stack, and a stream codec,
 * so clients receive it.
 */
package com.selnenia.mekmonitors.registry;

import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.link.LinkData;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "mekmonitors");

    public static final Supplier<DataComponentType<LinkData>> LINK = DATA_COMPONENTS.register("link",
            () -> DataComponentType.<LinkData>builder()
                    .persistent(LinkData.CODEC)
                    .networkSynchronized(LinkData.STREAM_CODEC)
                    .build());

    /**
     * On the network the list is limited to MultiblockTabletItem.MAX_LINKS entries, and decoding a
     * longer list fails.
     */
    public static final Supplier<DataComponentType<List<LinkData>>> TABLET_LINKS = DATA_COMPONENTS.register("tablet_links",
            () -> DataComponentType.<List<LinkData>>builder()
                    .persistent(LinkData.CODEC.listOf())
                    .networkSynchronized(LinkData.STREAM_CODEC.apply(ByteBufCodecs.list(MultiblockTabletItem.MAX_LINKS)))
                    .build());
}
