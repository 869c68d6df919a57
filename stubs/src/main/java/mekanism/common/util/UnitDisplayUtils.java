// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.util;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public final class UnitDisplayUtils {
    private static final String[] PREFIXES = {"", "k", "M", "G", "T", "P"};

    private UnitDisplayUtils() {
    }

    /** A temperature given in kelvin, shown in the unit. */
    public static Component getDisplayShort(double kelvin, TemperatureUnit unit) {
        return Component.literal(scaled(kelvin * unit.multiplier - unit.zeroOffset) + unit.symbol);
    }

    /** An energy given in joules, shown in the unit. */
    public static Component getDisplayShort(double joules, EnergyUnit unit) {
        return Component.literal(scaled(joules / unit.conversion) + unit.symbol);
    }

    private static String scaled(double value) {
        int prefix = 0;
        while (Math.abs(value) >= 1000 && prefix < PREFIXES.length - 1) {
            value /= 1000;
            prefix++;
        }
        return String.format(Locale.ROOT, "%.2f ", value) + PREFIXES[prefix];
    }

    public enum TemperatureUnit {
        KELVIN("K", 1, 0),
        CELSIUS("°C", 1, 273.15);

        private final String symbol;
        private final double multiplier;
        private final double zeroOffset;

        TemperatureUnit(String symbol, double multiplier, double zeroOffset) {
            this.symbol = symbol;
            this.multiplier = multiplier;
            this.zeroOffset = zeroOffset;
        }
    }

    public enum EnergyUnit {
        JOULES("J", 1),
        FORGE_ENERGY("FE", 2.5);

        private final String symbol;
        /** Joules per unit. */
        private final double conversion;

        EnergyUnit(String symbol, double conversion) {
            this.symbol = symbol;
            this.conversion = conversion;
        }
    }
}
