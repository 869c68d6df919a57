// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

public interface Convertable<T> {
    Object convert(BaseComputerHelper helper);
}
