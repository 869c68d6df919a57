// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.heat;

public class BasicHeatCapacitor implements IHeatCapacitor {
    private final double heatCapacity;
    private double temperature = 300;

    public BasicHeatCapacitor(double heatCapacity) {
        this.heatCapacity = heatCapacity;
    }

    @Override
    public double getTemperature() { return temperature; }

    public void setTemperature(double value) { temperature = value; }

    @Override
    public double getHeatCapacity() { return heatCapacity; }
}
