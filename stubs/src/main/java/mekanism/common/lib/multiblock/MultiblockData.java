// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

import java.util.ArrayList;
import java.util.List;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.api.heat.IHeatCapacitor;
import mekanism.common.integration.computer.annotation.ComputerMethod;

import net.minecraft.core.Direction;

/** A structure's shared state: formed or not, its size and its containers, all set by a run. */
public class MultiblockData {
    protected final List<IEnergyContainer> energyContainers = new ArrayList<>();
    protected final List<IExtendedFluidTank> fluidTanks = new ArrayList<>();
    protected final List<IChemicalTank> chemicalTanks = new ArrayList<>();
    protected final List<IHeatCapacitor> heatCapacitors = new ArrayList<>();
    private boolean formed;
    private int length;
    private int width;
    private int height;

    @ComputerMethod
    public boolean isFormed() { return formed; }

    public void setFormed(boolean value) { formed = value; }

    /**
     * Size and formed state change only through these setters in this stub, whereas Mekanism sets
     * them when it validates the structure.
     */
    public void setSize(int newLength, int newWidth, int newHeight) {
        length = newLength;
        width = newWidth;
        height = newHeight;
    }

    public int length() { return length; }

    public int width() { return width; }

    public int height() { return height; }

    @ComputerMethod
    public int getLength() { return length; }

    @ComputerMethod
    public int getWidth() { return width; }

    @ComputerMethod
    public int getHeight() { return height; }

    public List<IEnergyContainer> getEnergyContainers(Direction side) { return energyContainers; }

    public List<IExtendedFluidTank> getFluidTanks(Direction side) { return fluidTanks; }

    public List<IChemicalTank> getChemicalTanks(Direction side) { return chemicalTanks; }

    public List<IHeatCapacitor> getHeatCapacitors(Direction side) { return heatCapacitors; }

    public <T extends IEnergyContainer> T add(T container) {
        energyContainers.add(container);
        return container;
    }

    public <T extends IExtendedFluidTank> T add(T tank) {
        fluidTanks.add(tank);
        return tank;
    }

    public <T extends IChemicalTank> T add(T tank) {
        chemicalTanks.add(tank);
        return tank;
    }

    public <T extends IHeatCapacitor> T add(T capacitor) {
        heatCapacitors.add(capacitor);
        return capacitor;
    }
}
