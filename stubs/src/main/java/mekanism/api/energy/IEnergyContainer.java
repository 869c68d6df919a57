// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.energy;

public interface IEnergyContainer {
    long getEnergy();

    long getMaxEnergy();
}
