// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.heat;

public interface IHeatCapacitor {
    double getTemperature();

    double getHeatCapacity();
}
