// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.chemical;

public class BasicChemicalTank implements IChemicalTank {
    private final long capacity;
    private ChemicalStack stack = ChemicalStack.EMPTY;

    public BasicChemicalTank(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public ChemicalStack getStack() { return stack; }

    public void setStack(ChemicalStack value) { stack = value; }

    @Override
    public long getCapacity() { return capacity; }

    public double fraction() {
        return capacity == 0 ? 0 : (double) stack.getAmount() / capacity;
    }
}
