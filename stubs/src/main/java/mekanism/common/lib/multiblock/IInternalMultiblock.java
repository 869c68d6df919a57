// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.lib.multiblock;

/** A block inside a structure, such as a fuel assembly. */
public interface IInternalMultiblock {
}
