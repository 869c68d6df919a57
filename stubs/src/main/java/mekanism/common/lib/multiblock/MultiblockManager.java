// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

public class MultiblockManager<T extends MultiblockData> {
    private final String name;

    public MultiblockManager(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
