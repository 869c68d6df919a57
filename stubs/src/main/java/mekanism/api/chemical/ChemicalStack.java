// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.chemical;

import net.minecraft.core.Holder;

public final class ChemicalStack {
    public static final ChemicalStack EMPTY = new ChemicalStack(null, 0);

    private final Chemical chemical;
    private long amount;

    public ChemicalStack(Chemical chemical, long amount) {
        this.chemical = chemical;
        this.amount = amount;
    }

    public boolean isEmpty() { return chemical == null || amount <= 0; }

    public Holder<Chemical> getChemicalHolder() { return chemical.getAsHolder(); }

    public long getAmount() { return isEmpty() ? 0 : amount; }

    public void setAmount(long value) { amount = value; }
}
