// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.fluid;

import net.neoforged.neoforge.fluids.FluidStack;

public class BasicFluidTank implements IExtendedFluidTank {
    private final int capacity;
    private FluidStack fluid = FluidStack.EMPTY;

    public BasicFluidTank(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public FluidStack getFluid() { return fluid; }

    public void setFluid(FluidStack value) { fluid = value; }

    @Override
    public int getCapacity() { return capacity; }

    public double fraction() {
        return capacity == 0 ? 0 : (double) fluid.getAmount() / capacity;
    }
}
