package com.selnenia.mekmonitors.catalog;

import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.MonitorValue;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Formats {@link MonitorValue}s for display, using the entry's {@link ValueKind} to choose the units.
 */
public final class ValueFormatter {

    /** The "·" separator. */
    private static final String MIDDLE_DOT = String.valueOf((char) 183);
    /** The degree sign. */
    private static final String DEGREE = String.valueOf((char) 176);

    private ValueFormatter() {
    }

    /** The formatted value for display. {@code -} when there's nothing to show. */
    public static String format(CatalogEntry entry, MonitorValue value) {
        // Empty and failed values are handled before the kind switch, so no formatter below ever
        // receives them.
        if (value == null || value instanceof MonitorValue.None) {
            return "-";
        }
        if (value instanceof MonitorValue.Failure) {
            return Labels.translated("mekmonitors.text.error", "error");
        }
        ValueKind kind = entry.kind();
        if (kind == ValueKind.TEMPERATURE) {
            return MekanismUnits.temperature(Derived.number(value));
        }
        if (kind == ValueKind.ENERGY) {
            return MekanismUnits.energy(Derived.number(value));
        }
        if (kind == ValueKind.ENERGY_RATE) {
            return MekanismUnits.energy(Derived.number(value)) + "/t";
        }
        // A stored fraction is scaled to percent first, e.g. 0.375 becomes 37.5, shown as "38%".
        if (kind == ValueKind.FRACTION) {
            return percent(Derived.number(value) * 100.0);
        }
        if (kind == ValueKind.PERCENT) {
            return percent(Derived.number(value));
        }
        if (kind == ValueKind.AMOUNT) {
            return compact(Derived.number(value)) + " mB";
        }
        if (kind == ValueKind.RATE) {
            return decimal(Derived.number(value)) + " mB/t";
        }
        if (kind == ValueKind.STACK) {
            return stack(value);
        }
        if (kind == ValueKind.COUNT) {
            return compact(Derived.number(value));
        }
        if (kind == ValueKind.BOOLEAN) {
            return bool(entry, value);
        }
        if (kind == ValueKind.MODE) {
            return mode(value);
        }
        if (kind == ValueKind.DURATION) {
            return duration(Derived.number(value));
        }
        if (kind == ValueKind.DISTANCE) {
            return distance(Derived.number(value));
        }
        if (kind == ValueKind.FE) {
            return compact(Derived.number(value)) + " FE";
        }
        if (kind == ValueKind.CONTACT) {
            return contact(value);
        }
        if (kind == ValueKind.NUMBER) {
            double number = Derived.number(value);
            // A NaN here means the value isn't numeric, so its own description is shown instead.
            return Double.isNaN(number) ? value.describe() : compact(number);
        }
        return value.describe();
    }

    /**
     * The row label. Contacts are named by class and compass direction, e.g. "Creeper S 37°";
     * stacks get their substance appended.
     */
    public static String rowLabel(CatalogEntry entry, MonitorValue value) {
        // A contact without a usable name falls back to the entry's ordinary label.
        if (entry.kind() == ValueKind.CONTACT) {
            String named = contactLabel(value);
            if (!named.isEmpty()) {
                return named;
            }
        }
        String label = Labels.value(entry.key());
        if (entry.kind() == ValueKind.STACK) {
            String substance = substance(value);
            if (!substance.isEmpty()) {
                return label + " " + MIDDLE_DOT + " " + substance;
            }
        }
        return label;
    }

    /**
     * A duration from a number of seconds: {@code 8s}, {@code 6m20s}, {@code 2h03m}.
     */
    public static String duration(double seconds) {
        if (Double.isNaN(seconds) || seconds < 0) {
            return "-";
        }
        // Seconds are rounded first, e.g. 379.6 becomes 380, then 6m20s. In hour form seconds are
        // dropped: 7380 s is 123 minutes, shown as 2h03m.
        long total = Math.round(seconds);
        if (total < 60) {
            return total + "s";
        }
        long minutes = total / 60;
        if (minutes < 60) {
            return minutes + "m" + String.format(Locale.ROOT, "%02d", total % 60) + "s";
        }
        return minutes / 60 + "h" + String.format(Locale.ROOT, "%02d", minutes % 60) + "m";
    }

    /** A distance: metres under a kilometre, kilometres above — {@code 24 m}, {@code 3.4 km}. */
    public static String distance(double metres) {
        if (Double.isNaN(metres) || Double.isInfinite(metres)) {
            return "-";
        }
        if (Math.abs(metres) < 1000) {
            return Math.round(metres) + " m";
        }
        // 3400 m formats as "3.4"; 2000 m formats as "2.0", which is trimmed to "2 km".
        return trim(String.format(Locale.ROOT, "%.1f", metres / 1000)) + " km";
    }

    /**
     * A contact row: its horizontal range and, if known, the seconds to reach it — {@code 24 m  8s}.
     */
    public static String contact(MonitorValue value) {
        if (value instanceof MonitorValue.MapValue map) {
            double dx = Derived.number(map.values().get("dx"));
            double dz = Derived.number(map.values().get("dz"));
            // The range is horizontal only; any vertical offset is ignored.
            String text = distance(Math.sqrt(dx * dx + dz * dz));
            double eta = Derived.number(map.values().get("eta"));
            // A NaN or negative ETA is left out, leaving the range alone.
            if (!Double.isNaN(eta) && eta >= 0) {
                text += "  " + duration(eta);
            }
            return text;
        }
        return value.describe();
    }

    /**
     * Who the contact is: its class and compass bearing — {@code Creeper S 37°}. Falls back to a generic
     * name without a class, and to the bare name without offsets; empty if the value isn't a map.
     */
    public static String contactLabel(MonitorValue value) {
        if (!(value instanceof MonitorValue.MapValue map)) {
            return "";
        }
        String cls = map.values().get("class") instanceof MonitorValue.Text text ? text.value() : "";
        if (cls.isEmpty()) {
            cls = Labels.translated("mekmonitors.value.contact", "Contact");
        }
        double dx = Derived.number(map.values().get("dx"));
        double dz = Derived.number(map.values().get("dz"));
        // Without both offsets no bearing can be taken, so only the class is shown.
        if (Double.isNaN(dx) || Double.isNaN(dz)) {
            return cls;
        }
        double bearing = bearing(dx, dz);
        return cls + " " + compass(bearing) + " " + Math.round(bearing) + DEGREE;
    }

    /**
     * Whether a map value holds a true boolean under the given key.
     */
    public static boolean flag(MonitorValue value, String key) {
        return value instanceof MonitorValue.MapValue map
                && map.values().get(key) instanceof MonitorValue.Bool bool
                && bool.value();
    }

    /**
     * The bearing of a delta in degrees, 0° being due north (-z) and turning clockwise.
     */
    public static double bearing(double dx, double dz) {
        // North is -z, so atan2 takes -dz as its second argument. dx=0, dz=-10 gives 0°; dx=10,
        // dz=0 gives 90°. The result lies in [0, 360).
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /** An eight-point compass name for a bearing. */
    public static String compass(double degrees) {
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        // The modulo folds bearings near 360 back to north: 350/45 rounds to 8, and 8 % 8 is 0, so
        // "N".
        return names[(int) Math.round(degrees / 45) % 8];
    }

    /** A stack: its amount — {@code 8.2k mB}, {@code 853x}, or {@code Empty}. */
    public static String stack(MonitorValue value) {
        if (value instanceof MonitorValue.Stack stack) {
            if (stack.isEmpty()) {
                return Labels.translated("mekmonitors.text.empty", "Empty");
            }
            // Items are counted as "853x"; any other stack kind is measured in mB.
            return stack.kind().equals("item")
                    ? compact(stack.amount()) + "x"
                    : compact(stack.amount()) + " mB";
        }
        return value.describe();
    }

    /** A stack's substance id, humanized; empty for anything but a non-empty stack. */
    public static String substance(MonitorValue value) {
        if (value instanceof MonitorValue.Stack stack && !stack.isEmpty()) {
            return Labels.humanize(stack.id());
        }
        return "";
    }

    private static String bool(CatalogEntry entry, MonitorValue value) {
        // Anything above 0.5 counts as on.
        boolean on = Derived.number(value) > 0.5;
        // Each key can have its own on/off wording; the generic Yes/No is only the fallback.
        String id = Labels.id(entry.key());
        return on
                ? Labels.translated("mekmonitors.value." + id + ".on", Labels.translated("mekmonitors.text.yes", "Yes"))
                : Labels.translated("mekmonitors.value." + id + ".off", Labels.translated("mekmonitors.text.no", "No"));
    }

    /** A mode: the enum value's name, humanized, or the humanized plain text. */
    private static String mode(MonitorValue value) {
        if (value instanceof MonitorValue.Enumerated enumerated) {
            return Labels.humanize(enumerated.name());
        }
        if (value instanceof MonitorValue.Text text) {
            return Labels.humanize(text.value());
        }
        return value.describe();
    }

    /** A 0–100 value: one decimal for fractional values under 10, else whole numbers. */
    public static String percent(double value) {
        if (Double.isNaN(value)) {
            return "-";
        }
        // 4.25 shows as "4.3%", but 4.0 as "4%" and 42.7 as "43%".
        if (Math.abs(value) < 10 && value != Math.rint(value)) {
            return String.format(Locale.ROOT, "%.1f%%", value);
        }
        return String.format(Locale.ROOT, "%.0f%%", value);
    }

    /** 12.5k for large numbers, plain two-decimal below 10000. */
    public static String compact(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "-";
        }
        double magnitude = Math.abs(value);
        if (magnitude < 10000) {
            return decimal(value);
        }
        String[] suffix = {"k", "M", "G", "T", "P", "E"};
        // Magnitude is at least 10000 here, so the loop runs at least once and tier ends at 0 or
        // above: 12500 becomes 12.5, giving "12.5k". Beyond "E" the loop stops and the scaled
        // value may stay at 1000 or more.
        int tier = -1;
        double scaled = value;
        while (Math.abs(scaled) >= 1000 && tier < suffix.length - 1) {
            scaled /= 1000.0;
            tier++;
        }
        return trim(String.format(Locale.ROOT, "%.1f", scaled)) + suffix[tier];
    }

    /**
     * Two decimals normally; values below 0.01 keep two significant digits instead, so they don't
     * round to 0.
     */
    public static String decimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "-";
        }
        if (value != 0 && Math.abs(value) < 0.01) {
            // Two significant digits, e.g. 0.001234 becomes "0.0012".
            return BigDecimal.valueOf(value).round(new MathContext(2)).stripTrailingZeros().toPlainString();
        }
        // BigDecimal.valueOf goes through the double's decimal text, so 2.345 rounds half-up to
        // 2.35. toPlainString keeps 100.00 as "100" rather than "1E+2" after zeros are stripped.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String trim(String s) {
        // Without this check, zeros in a whole number would be stripped too, turning "1000" into
        // "1".
        if (!s.contains(".")) {
            return s;
        }
        while (s.endsWith("0")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
