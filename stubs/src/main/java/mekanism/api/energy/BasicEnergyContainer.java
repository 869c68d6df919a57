// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.energy;

public class BasicEnergyContainer implements IEnergyContainer {
    private final long capacity;
    private long energy;

    public BasicEnergyContainer(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public long getEnergy() { return energy; }

    public void setEnergy(long value) { energy = value; }

    @Override
    public long getMaxEnergy() { return capacity; }
}
