package com.selnenia.mekmonitors.data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Everything a reader can bring back to the editor.
 *
 * The value types follow the {@code convert} overloads of
 * {@code BaseComputerHelper}; enums are kept by constant name.
 */
public sealed interface MonitorValue permits MonitorValue.None, MonitorValue.Int, MonitorValue.Dec,
		MonitorValue.Bool, MonitorValue.Text, MonitorValue.Enumerated, MonitorValue.Stack, MonitorValue.Pos,
		MonitorValue.ListValue, MonitorValue.MapValue, MonitorValue.Failure, MonitorValue.Opaque {

	/** Human-readable text for this value. */
	String describe();

	record None() implements MonitorValue {
		@Override
		public String describe() {
			return "none";
		}
	}

	record Int(long value) implements MonitorValue {
		@Override
		public String describe() {
			return Long.toString(value);
		}
	}

	record Dec(double value) implements MonitorValue {
		@Override
		public String describe() {
			return formatDecimal(value);
		}
	}

	record Bool(boolean value) implements MonitorValue {
		@Override
		public String describe() {
			return Boolean.toString(value);
		}
	}

	record Text(String value) implements MonitorValue {
		@Override
		public String describe() {
			return value;
		}
	}

	/** An enum's constant name - never its ordinal. */
	record Enumerated(String name) implements MonitorValue {
		@Override
		public String describe() {
			return name;
		}
	}

	/**
	 * One of Mekanism's three "stack" types.
	 *
	 * {@code kind} is {@code chemical}, {@code fluid} or {@code item}; {@code id}
	 * is the registry id of what is in it, empty when there is nothing there.
	 */
	record Stack(String kind, String id, long amount) implements MonitorValue {

		/**
		 * An empty stack has an empty id and a zero amount.
		 */
		public static Stack empty(String kind) {
			return new Stack(kind, "", 0);
		}

		public boolean isEmpty() {
			// A stack with an id but an amount of 0 or less also counts as empty.
			return id.isEmpty() || amount <= 0;
		}

		@Override
		public String describe() {
			if (isEmpty()) {
				return "empty " + kind;
			}
			// Items are counted; everything else is shown in mB.
			return kind.equals("item") ? amount + "x " + id : amount + " mB " + id;
		}
	}

	/** A position. {@code dimension} is empty when only a local position is known. */
	record Pos(String dimension, int x, int y, int z) implements MonitorValue {
		@Override
		public String describe() {
			// For example, "1, 64, -3 in minecraft:overworld", or just "1, 64, -3" without a
			// dimension.
			String at = x + ", " + y + ", " + z;
			return dimension.isEmpty() ? at : at + " in " + dimension;
		}
	}

	record ListValue(List<MonitorValue> values) implements MonitorValue {
		public ListValue {
			// List.copyOf makes the list immutable and throws on null elements, so callers must
			// wrap nulls as None first.
			values = List.copyOf(values);
		}

		@Override
		public String describe() {
			StringJoiner joined = new StringJoiner(", ", "[", "]");
			for (MonitorValue value : values) {
				joined.add(value.describe());
			}
			return joined.toString();
		}
	}

	record MapValue(Map<String, MonitorValue> values) implements MonitorValue {
		public MapValue {
			// This copies the caller's map, so later changes to it do not show. Insertion order is
			// kept, and the copy cannot be modified.
			values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
		}

		@Override
		public String describe() {
			StringJoiner joined = new StringJoiner(", ", "{", "}");
			for (Map.Entry<String, MonitorValue> entry : values.entrySet()) {
				joined.add(entry.getKey() + "=" + entry.getValue().describe());
			}
			return joined.toString();
		}
	}

	/** Recorded instead of a value when reading failed. */
	record Failure(String message) implements MonitorValue {
		@Override
		public String describe() {
			return "error: " + message;
		}
	}

	/** Something with no natural representation, kept as its string. */
	record Opaque(String text) implements MonitorValue {
		@Override
		public String describe() {
			return text;
		}
	}

	// -- wrapping -----------------------------------------------------------

	/** Wraps anything a bound lambda could plausibly have returned. */
	static MonitorValue wrap(Object raw) {
		// The order of checks matters. MonitorValue comes first so converted values pass through
		// unchanged. Integral boxes come before Number so an Integer becomes Int, while any other
		// Number, such as BigInteger, becomes Dec. Map comes before Collection.
		if (raw == null) {
			return new None();
		} else if (raw instanceof MonitorValue value) {
			return value;
		} else if (raw instanceof Boolean bool) {
			return new Bool(bool);
		} else if (raw instanceof Byte || raw instanceof Short || raw instanceof Integer || raw instanceof Long) {
			return new Int(((Number) raw).longValue());
		} else if (raw instanceof Number number) {
			return new Dec(number.doubleValue());
		} else if (raw instanceof CharSequence || raw instanceof Character) {
			return new Text(raw.toString());
		} else if (raw instanceof Enum<?> anEnum) {
			return new Enumerated(anEnum.name());
		} else if (raw instanceof Map<?, ?> map) {
			Map<String, MonitorValue> converted = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// Keys are turned into text, so distinct keys with the same text collapse and the
				// later value wins.
				converted.put(keyText(entry.getKey()), wrap(entry.getValue()));
			}
			return new MapValue(converted);
		} else if (raw instanceof Collection<?> collection) {
			List<MonitorValue> converted = new ArrayList<>();
			for (Object value : collection) {
				converted.add(wrap(value));
			}
			return new ListValue(converted);
		} else if (raw instanceof Object[] array) {
			List<MonitorValue> converted = new ArrayList<>();
			for (Object value : array) {
				converted.add(wrap(value));
			}
			return new ListValue(converted);
		}
		// Whatever is left keeps only its toString form.
		return new Opaque(raw.toString());
	}

	private static String keyText(Object key) {
		return key instanceof MonitorValue value ? value.describe() : String.valueOf(key);
	}

	static String formatDecimal(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		// The value is rounded half-up to four places, then trailing zeros are dropped and
		// exponent notation is avoided. So 0.123456 gives "0.1235", 100.0 gives "100" and 1e10
		// gives "10000000000". NaN and infinities skip BigDecimal, which cannot hold them.
		return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
