// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

/** A casing, port or valve: it knows its structure and the structure's manager. */
public interface IMultiblock<T extends MultiblockData> {
    T getMultiblock();

    MultiblockManager<T> getManager();
}
