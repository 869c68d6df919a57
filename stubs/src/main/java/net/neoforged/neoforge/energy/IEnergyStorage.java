// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    int getEnergyStored();

    int getMaxEnergyStored();
}
