// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

/** A block entity that computers can talk to. */
public interface IComputerTile {
}
