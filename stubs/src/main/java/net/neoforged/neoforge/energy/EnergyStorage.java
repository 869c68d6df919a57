// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.neoforge.energy;

public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected int capacity;

    public EnergyStorage(int capacity, int energy) {
        this.capacity = capacity;
        this.energy = Math.min(capacity, energy);
    }

    @Override
    public int getEnergyStored() { return energy; }

    @Override
    public int getMaxEnergyStored() { return capacity; }
}
