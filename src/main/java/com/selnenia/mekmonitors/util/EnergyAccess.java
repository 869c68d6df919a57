package com.selnenia.mekmonitors.util;

import net.neoforged.neoforge.energy.IEnergyStorage;

/** Reads a NeoForge energy store (FE). */
public final class EnergyAccess {
    public record Energy(long stored, long capacity, double fraction) {}

    private EnergyAccess() {}

    /**
     * Null when the object is no energy store. The fraction is 0 without capacity.
     */
    public static Energy read(Object storage) {
        if (!(storage instanceof IEnergyStorage energy)) return null;
        long stored = energy.getEnergyStored();
        long capacity = energy.getMaxEnergyStored();
        return new Energy(stored, capacity, capacity > 0 ? (double) stored / capacity : 0);
    }
}
