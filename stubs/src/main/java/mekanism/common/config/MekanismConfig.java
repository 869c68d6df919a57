// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.config;

import mekanism.common.util.UnitDisplayUtils.EnergyUnit;
import mekanism.common.util.UnitDisplayUtils.TemperatureUnit;

public final class MekanismConfig {
    public static final Common common = new Common();

    private MekanismConfig() {
    }

    public static final class Common {
        public final Value<TemperatureUnit> tempUnit = new Value<>(TemperatureUnit.KELVIN);
        public final Value<EnergyUnit> energyUnit = new Value<>(EnergyUnit.JOULES);
    }

    public static final class Value<T> {
        private T value;

        Value(T value) {
            this.value = value;
        }

        public T get() { return value; }

        /**
         * In this stub the value lives only in memory; nothing is read from or saved to Mekanism's
         * config file.
         */
        public void set(T newValue) { value = newValue; }
    }
}
