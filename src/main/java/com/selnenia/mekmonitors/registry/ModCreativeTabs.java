/*
 * Registers the mod's creative tab, with the monitor item as its icon and a title from the
 * creativetab.mekmonitors_tab translation key. The icon and the contents are both lambdas, so the
 * item suppliers are read only when the tab is built, after items are registered.
 */
package com.selnenia.mekmonitors.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "mekmonitors");

    public static final Supplier<CreativeModeTab> MEKMONITORS_TAB = CREATIVE_MODE_TABS.register("mekmonitors_tab",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.MONITOR.get()))
                    .title(Component.translatable("creativetab.mekmonitors_tab"))
                    .displayItems((params, output) -> {
                        // Items appear in the tab in the order they are accepted here.
                        output.accept(ModItems.MONITOR.get());
                        output.accept(ModItems.LINK_CARD.get());
                        output.accept(ModItems.QUANTUM_LINK_CARD.get());
                        output.accept(ModItems.MULTIBLOCK_TABLET.get());
                    }).build());
}
