/*
 * Registers the mod's four items: the monitor's block item, two link card variants and the
 * multiblock tablet. Each is built lazily by its supplier, so the monitor block item reads its
 * block only after blocks are registered.
 */
package com.selnenia.mekmonitors.registry;

import com.selnenia.mekmonitors.item.LinkCardItem;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("mekmonitors");

    public static final DeferredItem<BlockItem> MONITOR = ITEMS.register("monitor",
            () -> new BlockItem(ModBlocks.MONITOR.get(), new Item.Properties()));

    /**
     * Stacks to 16 like the quantum card; the two cards differ only in the boolean flag and in
     * rarity.
     */
    public static final DeferredItem<LinkCardItem> LINK_CARD = ITEMS.register("link_card",
            () -> new LinkCardItem(new Item.Properties().stacksTo(16), false));

    public static final DeferredItem<LinkCardItem> QUANTUM_LINK_CARD = ITEMS.register("quantum_link_card",
            () -> new LinkCardItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON), true));

    /**
     * The tablet does not stack, so each tablet stack holds its own list of links.
     */
    public static final DeferredItem<MultiblockTabletItem> MULTIBLOCK_TABLET = ITEMS.register("multiblock_tablet",
            () -> new MultiblockTabletItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
}
