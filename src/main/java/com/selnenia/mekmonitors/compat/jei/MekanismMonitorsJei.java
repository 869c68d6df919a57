/*
 * Adds JEI information pages for the monitor, both link cards and the multiblock tablet. JEI finds
 * the class through the JeiPlugin annotation and calls registerRecipes while it loads.
 */
package com.selnenia.mekmonitors.compat.jei;

import com.selnenia.mekmonitors.registry.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class MekanismMonitorsJei implements IModPlugin {
    /**
     * JEI identifies the plugin by this id, so it must stay unique and unchanged.
     */
    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("mekmonitors", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addItemStackInfo(new ItemStack(ModItems.MONITOR.get()),
                Component.translatable("mekmonitors.jei.monitor"));
        registration.addItemStackInfo(new ItemStack(ModItems.LINK_CARD.get()),
                Component.translatable("mekmonitors.jei.link_card"));
        registration.addItemStackInfo(new ItemStack(ModItems.QUANTUM_LINK_CARD.get()),
                Component.translatable("mekmonitors.jei.quantum_link_card"));
        registration.addItemStackInfo(new ItemStack(ModItems.MULTIBLOCK_TABLET.get()),
                Component.translatable("mekmonitors.jei.multiblock_tablet"));
    }
}
