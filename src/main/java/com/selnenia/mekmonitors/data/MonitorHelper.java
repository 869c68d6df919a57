/*
 * Acts as the helper passed to Mekanism's bound lambdas in both directions. The get methods hand
 * out arguments fixed at construction, checking each one's type, and the convert overloads turn
 * whatever the lambda returns into MonitorValue records rather than Lua tables. Nested results go
 * through MonitorValue.wrap, which passes already-converted values through, so conversion can
 * recurse via Convertable without wrapping twice.
 */
package com.selnenia.mekmonitors.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import mekanism.api.chemical.ChemicalStack;
import mekanism.common.integration.computer.BaseComputerHelper;
import mekanism.common.integration.computer.ComputerException;
import mekanism.common.integration.computer.Convertable;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A computer helper that supplies fixed arguments to a bound lambda and turns
 * what it returns into {@link MonitorValue}s instead of Lua tables.
 */
public class MonitorHelper extends BaseComputerHelper {

	/**
	 * Positions are 0-based here, but error messages count from 1. So new MonitorHelper(true)
	 * answers getBoolean(0), and getInt(1) is reported as Missing argument 2.
	 */
	private final Object[] arguments;

	/**
	 * The varargs array is kept as given, so a caller passing its own array shares it with this
	 * helper.
	 */
	public MonitorHelper(Object... arguments) {
		this.arguments = arguments;
	}

	private Object argument(int position) throws ComputerException {
		if (position < 0 || position >= arguments.length) {
			throw new ComputerException("Missing argument %d", position + 1);
		}
		return arguments[position];
	}

	/**
	 * Every numeric getter accepts any Number and narrows it with Java's Number conversions. An
	 * Integer 300 read by getByte becomes 44, and a Double 2.9 read by getInt becomes 2.
	 */
	private Number number(int position) throws ComputerException {
		Object value = argument(position);
		if (!(value instanceof Number number)) {
			throw new ComputerException("Argument %d is not a number", position + 1);
		}
		return number;
	}

	// -- getters: all the lambdas can ask for ---------------------------------

	@Override
	public boolean getBoolean(int position) throws ComputerException {
		Object value = argument(position);
		// There is no coercion, so an Integer 1 or the string true is rejected.
		if (!(value instanceof Boolean bool)) {
			throw new ComputerException("Argument %d is not a boolean", position + 1);
		}
		return bool;
	}

	@Override
	public byte getByte(int position) throws ComputerException {
		return number(position).byteValue();
	}

	@Override
	public short getShort(int position) throws ComputerException {
		return number(position).shortValue();
	}

	@Override
	public int getInt(int position) throws ComputerException {
		return number(position).intValue();
	}

	@Override
	public long getLong(int position) throws ComputerException {
		return number(position).longValue();
	}

	@Override
	public char getChar(int position) throws ComputerException {
		Object value = argument(position);
		if (value instanceof Character character) {
			return character;
		} else if (String.valueOf(value).length() == 1) {
			return String.valueOf(value).charAt(0);
		}
		throw new ComputerException("Argument %d is not a character", position + 1);
	}

	@Override
	public float getFloat(int position) throws ComputerException {
		return number(position).floatValue();
	}

	@Override
	public double getDouble(int position) throws ComputerException {
		return number(position).doubleValue();
	}

	@Override
	public String getString(int position) throws ComputerException {
		// This never fails for a present argument: any object is turned into a string, and null
		// becomes the text null.
		return String.valueOf(argument(position));
	}

	@Override
	public Map<?, ?> getMap(int position) throws ComputerException {
		Object value = argument(position);
		if (!(value instanceof Map<?, ?> map)) {
			throw new ComputerException("Argument %d is not a table", position + 1);
		}
		return map;
	}

	// -- conversion: Mekanism handed us live objects, so we hand back MonitorValue

	@Override
	public Object convert(int value) {
		// Ints are widened into the same long-based Int record used for longs.
		return new MonitorValue.Int(value);
	}

	@Override
	public Object convert(long value) {
		return new MonitorValue.Int(value);
	}

	@Override
	public Object convert(double value) {
		return new MonitorValue.Dec(value);
	}

	@Override
	public Object convert(String value) {
		return value == null ? new MonitorValue.None() : new MonitorValue.Text(value);
	}

	@Override
	public Object convert(boolean value) {
		return new MonitorValue.Bool(value);
	}

	@Override
	public <T> Object convert(Collection<T> values, Function<T, Object> converter) {
		// A null collection becomes None. Whatever the converter returns for an element, including
		// null, is wrapped, so a null result becomes a None element.
		if (values == null) {
			return new MonitorValue.None();
		}
		List<MonitorValue> converted = new ArrayList<>(values.size());
		for (T value : values) {
			converted.add(MonitorValue.wrap(converter.apply(value)));
		}
		return new MonitorValue.ListValue(converted);
	}

	@Override
	public Object convert(ResourceLocation value) {
		return value == null ? new MonitorValue.None() : new MonitorValue.Text(value.toString());
	}

	@Override
	public Object convert(UUID value) {
		return value == null ? new MonitorValue.None() : new MonitorValue.Text(value.toString());
	}

	@Override
	public Object convert(ChemicalStack value) {
		return Stacks.chemical(value);
	}

	@Override
	public Object convert(FluidStack value) {
		return Stacks.fluid(value);
	}

	@Override
	public Object convert(ItemStack value) {
		return Stacks.item(value);
	}

	@Override
	public Object convert(BlockState value) {
		// Only the block's registry name is kept; the state's properties are dropped.
		return value == null ? new MonitorValue.None() : new MonitorValue.Text(RegistryNames.block(value.getBlock()));
	}

	@Override
	public Object convert(Vec3i value) {
		return value == null ? new MonitorValue.None()
				// A plain position carries no dimension.
				: new MonitorValue.Pos("", value.getX(), value.getY(), value.getZ());
	}

	@Override
	public Object convert(GlobalPos value) {
		// The dimension is stored as its resource location text, which Pos.describe appends after
		// the coordinates.
		return value == null ? new MonitorValue.None()
				: new MonitorValue.Pos(value.dimension().location().toString(),
						value.pos().getX(), value.pos().getY(), value.pos().getZ());
	}

	@Override
	public Object convert(Enum<?> value) {
		return value == null ? new MonitorValue.None() : new MonitorValue.Enumerated(value.name());
	}

	@Override
	public <KEY, VALUE> Object convert(Map<KEY, VALUE> values, Function<KEY, Object> keyConverter,
			Function<VALUE, Object> valueConverter) {
		if (values == null) {
			return new MonitorValue.None();
		}
		Map<String, MonitorValue> converted = new LinkedHashMap<>();
		for (Map.Entry<KEY, VALUE> entry : values.entrySet()) {
			// Keys are flattened to their described text, so two keys that describe the same
			// overwrite each other. The later value wins but stays at the first key's position.
			converted.put(MonitorValue.wrap(keyConverter.apply(entry.getKey())).describe(),
					MonitorValue.wrap(valueConverter.apply(entry.getValue())));
		}
		return new MonitorValue.MapValue(converted);
	}

	@Override
	public Object convert(Item value) {
		return value == null ? new MonitorValue.None() : new MonitorValue.Text(RegistryNames.item(value));
	}

	@Override
	public Object convert(Convertable<?> value) {
		// The Convertable converts itself back through this helper's overloads, and wrap returns
		// any result that is already a MonitorValue unchanged.
		return value == null ? new MonitorValue.None() : MonitorValue.wrap(value.convert(this));
	}
}
