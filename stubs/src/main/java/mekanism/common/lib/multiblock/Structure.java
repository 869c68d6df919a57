// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

public class Structure {
    private final MultiblockData data;

    public Structure(MultiblockData data) {
        this.data = data;
    }

    public MultiblockData getMultiblockData() { return data; }
}
