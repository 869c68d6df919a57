/*
 * Converts chemical, fluid and item stacks into MonitorValue.Stack values tagged with their kind,
 * registered id and amount.
 */
package com.selnenia.mekmonitors.data;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Conversions from Mekanism's typed stacks into {@link MonitorValue.Stack}.
 */
public final class Stacks {

    private Stacks() {
    }

    public static MonitorValue.Stack chemical(ChemicalStack stack) {
        // Null and empty stacks both become an empty stack of the same kind, so the value keeps
        // its kind even when nothing is stored.
        if (stack == null || stack.isEmpty()) {
            return MonitorValue.Stack.empty("chemical");
        }
        return new MonitorValue.Stack("chemical",
                stack.getChemicalHolder().getRegisteredName(), stack.getAmount());
    }

    public static MonitorValue.Stack fluid(FluidStack stack) {
        if (stack == null || stack.isEmpty()) {
            return MonitorValue.Stack.empty("fluid");
        }
        return new MonitorValue.Stack("fluid", RegistryNames.fluid(stack.getFluid()), stack.getAmount());
    }

    public static MonitorValue.Stack item(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return MonitorValue.Stack.empty("item");
        }
        // Items report their count as the amount, while fluids and chemicals use getAmount.
        return new MonitorValue.Stack("item", RegistryNames.item(stack.getItem()), stack.getCount());
    }
}
