// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.generators.common.content.fusion;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.energy.BasicEnergyContainer;
import mekanism.api.fluid.BasicFluidTank;
import mekanism.common.integration.computer.ComputerException;
import mekanism.common.integration.computer.annotation.ComputerMethod;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;

import net.neoforged.neoforge.fluids.FluidStack;

/** A fusion reactor's readings; the "active" getters give the water-cooled figures when asked with true. */
public class FusionReactorMultiblockData extends MultiblockData {
    public static final MultiblockManager<FusionReactorMultiblockData> MANAGER = new MultiblockManager<>("fusionReactor");

    public final BasicEnergyContainer energy = add(new BasicEnergyContainer(1_000_000_000L));
    public final BasicChemicalTank deuteriumTank = add(new BasicChemicalTank(5_000));
    public final BasicChemicalTank tritiumTank = add(new BasicChemicalTank(5_000));
    public final BasicChemicalTank dtFuelTank = add(new BasicChemicalTank(5_000));
    public final BasicFluidTank waterTank = add(new BasicFluidTank(100_000));
    public final BasicChemicalTank steamTank = add(new BasicChemicalTank(100_000));
    public boolean ignited;
    public double plasmaTemperature = 300;
    public double caseTemperature = 300;
    public int injectionRate = 2;
    /** The figures of a reactor without water cooling; water cooling scales them by activeFactor. */
    public double ignitionTemperature = 1.0E8;
    public double passiveGeneration = 5_000;
    public double maxPlasmaTemperature = 5.0E8;
    public double maxCasingTemperature = 1.0E8;
    public int minInjectionRate = 2;
    public double activeFactor = 2;

    @ComputerMethod
    public boolean isIgnited() { return ignited; }

    @ComputerMethod
    public double getPlasmaTemperature() { return plasmaTemperature; }

    @ComputerMethod
    public double getCaseTemperature() { return caseTemperature; }

    @ComputerMethod
    public int getInjectionRate() { return injectionRate; }

    @ComputerMethod
    public double getProductionRate() { return ignited ? passiveGeneration * injectionRate : 0; }

    @ComputerMethod
    public ChemicalStack getDeuterium() { return deuteriumTank.getStack(); }

    @ComputerMethod
    public double getDeuteriumFilledPercentage() { return deuteriumTank.fraction(); }

    @ComputerMethod
    public ChemicalStack getTritium() { return tritiumTank.getStack(); }

    @ComputerMethod
    public double getTritiumFilledPercentage() { return tritiumTank.fraction(); }

    @ComputerMethod
    public ChemicalStack getDTFuel() { return dtFuelTank.getStack(); }

    @ComputerMethod
    public double getDTFuelFilledPercentage() { return dtFuelTank.fraction(); }

    @ComputerMethod
    public FluidStack getWater() { return waterTank.getFluid(); }

    @ComputerMethod
    public double getWaterFilledPercentage() { return waterTank.fraction(); }

    @ComputerMethod
    public ChemicalStack getSteam() { return steamTank.getStack(); }

    @ComputerMethod
    public double getSteamFilledPercentage() { return steamTank.fraction(); }

    /**
     * Ignition, passive generation, the two maximum temperatures and the minimum injection rate
     * are fixed numbers in this stub, so getIgnitionTemperature(true) gives 1.0E8 × 2 = 2.0E8,
     * whereas Mekanism derives these figures from its reactor's heat and conductivity settings.
     */
    @ComputerMethod
    public double getIgnitionTemperature(boolean active) { return active ? ignitionTemperature * activeFactor : ignitionTemperature; }

    @ComputerMethod
    public double getPassiveGeneration(boolean active) { return active ? passiveGeneration * activeFactor : passiveGeneration; }

    @ComputerMethod
    public double getMaxPlasmaTemperature(boolean active) { return active ? maxPlasmaTemperature * activeFactor : maxPlasmaTemperature; }

    @ComputerMethod
    public double getMaxCasingTemperature(boolean active) { return active ? maxCasingTemperature * activeFactor : maxCasingTemperature; }

    @ComputerMethod
    public int getMinInjectionRate(boolean active) { return active ? (int) (minInjectionRate * activeFactor) : minInjectionRate; }

    @ComputerMethod
    public void setInjectionRate(int rate) throws ComputerException {
        if (rate < 0 || rate > 98 || rate % 2 != 0) {
            throw new ComputerException("Injection Rate '%d' is out of range, it must be an even number between 0 and 98", rate);
        }
        injectionRate = rate;
    }
}
