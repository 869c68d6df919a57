// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

import java.util.Map;

/** A block such as glass that may belong to structures of several managers. */
public interface IStructuralMultiblock {
    Map<MultiblockManager<?>, Structure> getStructureMap();
}
