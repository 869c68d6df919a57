// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.generators.common.content.fission;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.fluid.BasicFluidTank;
import mekanism.api.heat.BasicHeatCapacitor;
import mekanism.common.integration.computer.ComputerException;
import mekanism.common.integration.computer.annotation.ComputerMethod;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;

import net.neoforged.neoforge.fluids.FluidStack;

/** A fission reactor's readings, held in fields a run sets; its actions change them. */
public class FissionReactorMultiblockData extends MultiblockData {
    public static final MultiblockManager<FissionReactorMultiblockData> MANAGER = new MultiblockManager<>("fissionReactor");

    /**
     * Tank and heat sizes are fixed numbers here, whereas Mekanism sizes them from the reactor's
     * build.
     */
    public final BasicChemicalTank fuelTank = add(new BasicChemicalTank(8_000));
    public final BasicFluidTank coolantTank = add(new BasicFluidTank(100_000));
    public final BasicChemicalTank heatedCoolantTank = add(new BasicChemicalTank(100_000));
    public final BasicChemicalTank wasteTank = add(new BasicChemicalTank(8_000));
    public final BasicHeatCapacitor heatCapacitor = add(new BasicHeatCapacitor(1_000));
    /**
     * These readings are plain fields that keep whatever is set; no tick updates them from fuel or
     * heat as in Mekanism.
     */
    public boolean active;
    public boolean forceDisabled;
    public double damagePercent;
    public double burnRate = 0.1;
    public double actualBurnRate;
    public double maxBurnRate = 10;
    public double heatingRate;
    public double boilEfficiency = 1;
    public double environmentalLoss;
    public int fuelAssemblies = 1;
    public int fuelSurfaceArea = 4;

    @ComputerMethod
    public boolean getStatus() { return active; }

    @ComputerMethod
    public double getTemperature() { return heatCapacitor.getTemperature(); }

    @ComputerMethod
    public double getDamagePercent() { return damagePercent; }

    @ComputerMethod
    public double getBurnRate() { return burnRate; }

    @ComputerMethod
    public double getActualBurnRate() { return actualBurnRate; }

    @ComputerMethod
    public double getMaxBurnRate() { return maxBurnRate; }

    @ComputerMethod
    public double getHeatingRate() { return heatingRate; }

    @ComputerMethod
    public boolean isForceDisabled() { return forceDisabled; }

    @ComputerMethod
    public double getBoilEfficiency() { return boilEfficiency; }

    @ComputerMethod
    public double getEnvironmentalLoss() { return environmentalLoss; }

    @ComputerMethod
    public int getFuelAssemblies() { return fuelAssemblies; }

    @ComputerMethod
    public int getFuelSurfaceArea() { return fuelSurfaceArea; }

    @ComputerMethod
    public double getHeatCapacity() { return heatCapacitor.getHeatCapacity(); }

    @ComputerMethod
    public mekanism.api.chemical.ChemicalStack getFuel() { return fuelTank.getStack(); }

    @ComputerMethod
    public double getFuelFilledPercentage() { return fuelTank.fraction(); }

    @ComputerMethod
    public FluidStack getCoolant() { return coolantTank.getFluid(); }

    @ComputerMethod
    public double getCoolantFilledPercentage() { return coolantTank.fraction(); }

    @ComputerMethod
    public mekanism.api.chemical.ChemicalStack getHeatedCoolant() { return heatedCoolantTank.getStack(); }

    @ComputerMethod
    public double getHeatedCoolantFilledPercentage() { return heatedCoolantTank.fraction(); }

    @ComputerMethod
    public mekanism.api.chemical.ChemicalStack getWaste() { return wasteTank.getStack(); }

    @ComputerMethod
    public double getWasteFilledPercentage() { return wasteTank.fraction(); }

    @ComputerMethod
    public void activate() throws ComputerException {
        if (active) {
            throw new ComputerException("Reactor is already active");
        }
        if (forceDisabled) {
            throw new ComputerException("Reactor is force disabled");
        }
        active = true;
    }

    @ComputerMethod
    public void scram() throws ComputerException {
        if (!active) {
            throw new ComputerException("Scram requires the reactor to be active");
        }
        active = false;
    }

    @ComputerMethod
    public void setBurnRate(double rate) throws ComputerException {
        if (rate < 0 || rate > maxBurnRate) {
            throw new ComputerException("Burn Rate '%.2f' is out of range, it must be between 0 and %.2f", rate, maxBurnRate);
        }
        burnRate = rate;
    }
}
