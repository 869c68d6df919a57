package com.selnenia.mekmonitors.data;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.integration.computer.BoundMethodHolder;
import mekanism.common.integration.computer.FactoryRegistry;

/**
 * The live {@code method name -> bound lambda} table for one Mekanism object,
 * built with Mekanism's {@code FactoryRegistry}.
 */
public class MekMethodTable extends BoundMethodHolder {

	/**
	 * Each call binds into a fresh table, so tables are never shared between subjects.
	 */
	public static MekMethodTable bind(Object subject) {
		MekMethodTable table = new MekMethodTable();
		FactoryRegistry.bindTo(table, subject);
		return table;
	}

	/** Every bound method except help methods, sorted by name. */
	public List<BoundMethodData<?>> bound() {
		List<BoundMethodData<?>> all = new ArrayList<>();
		for (BoundMethodData<?> data : methods.values()) {
			if (!data.isHelpMethod()) {
				all.add(data);
			}
		}
		// List.sort is stable, so overloads sharing a name keep the order in which the table
		// yields them.
		all.sort((first, second) -> first.name().compareTo(second.name()));
		return all;
	}

	/** The bound method of a given name and arity, or null when there is none. */
	public BoundMethodData<?> find(String name, int argumentCount) {
		// The first non-help overload with the right arity wins. Later overloads of the same arity
		// are never returned.
		for (BoundMethodData<?> data : methods.get(name)) {
			if (!data.isHelpMethod() && data.argClasses().length == argumentCount) {
				return data;
			}
		}
		return null;
	}

	/** Zero-argument and reading a value - the shape of a catalogue getter. */
	public static boolean isGetter(BoundMethodData<?> data) {
		return data.argClasses().length == 0 && readsValue(data);
	}

	public static boolean readsValue(BoundMethodData<?> data) {
		Class<?> returned = data.returnType();
		if (returned == void.class || returned == Void.class) {
			return false;
		}
		String name = data.name();
		// Only the name prefix and a non-void return decide this. "isFormed" qualifies; "setMode"
		// and a void "getX" do not.
		return name.startsWith("get") || name.startsWith("is") || name.startsWith("has");
	}

	/**
	 * For example, "getIgnitionTemperature(active)".
	 */
	public static String signature(BoundMethodData<?> data) {
		return data.name() + "(" + String.join(", ", data.method().argumentNames()) + ")";
	}
}
