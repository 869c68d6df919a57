// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.fluid;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IExtendedFluidTank {
    FluidStack getFluid();

    int getCapacity();
}
