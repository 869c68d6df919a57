/*
 * Computes extra STRUCTURE entries from the CONTAINER entries a snapshot already holds. It takes
 * energy totals and a fill fraction from energy#0. Only for managers MonitorCatalog does not know,
 * it also copies each tank stack and heat temperature and adds tank fill fractions. For the
 * fusionReactor manager it then calls one-argument getters from the method table, passing whether
 * water is present.
 */
package com.selnenia.mekmonitors.data;

import com.selnenia.mekmonitors.catalog.MonitorCatalog;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.integration.computer.BoundMethodHolder;

/**
 * Values we work out ourselves rather than read off a getter.
 *
 * The first energy container yields total energy, capacity and fill fraction;
 * for structures the catalogue does not know, every tank also gets its stack and
 * fill fraction and every heat capacitor its temperature. Fusion reactors get
 * their active-state getters called with whether the reactor holds water.
 */
public final class Derived {

	public static final String FRACTION_SUFFIX = "%";
	public static final String ENERGY = "@energy";
	public static final String ENERGY_CAPACITY = "@energyCapacity";
	public static final String ENERGY_FRACTION = "@energyFraction";

	/** Fusion getters that take a single "active" argument. */
	private static final String[] FUSION_ACTIVE_GETTERS = {"getIgnitionTemperature", "getPassiveGeneration",
			"getMaxPlasmaTemperature", "getMaxCasingTemperature", "getMinInjectionRate"};

	private Derived() {
	}

	/**
	 * Derived entries are gathered in a separate list and appended after the loop, because adding
	 * to entries while iterating it would throw ConcurrentModificationException. The fusion step
	 * runs after that, and only when a method table is supplied.
	 */
	public static void add(String manager, MekMethodTable structure, List<Snapshot.Entry> entries) {
		List<Snapshot.Entry> added = new ArrayList<>();
		for (Snapshot.Entry entry : entries) {
			if (entry.group() != Snapshot.Group.CONTAINER || !(entry.value() instanceof MonitorValue.MapValue map)) {
				continue;
			}
			// Only the first energy container counts; energy#1 and later match no branch and get
			// nothing derived.
			if (entry.key().equals("energy#0")) {
				double stored = number(map.values().get("stored"));
				double capacity = number(map.values().get("capacity"));
				added.add(derived(ENERGY, new MonitorValue.Dec(stored)));
				added.add(derived(ENERGY_CAPACITY, new MonitorValue.Dec(capacity)));
				added.add(derived(ENERGY_FRACTION, new MonitorValue.Dec(fraction(stored, capacity))));
			} else if (!MonitorCatalog.isKnown(manager) && map.values().get("stack") instanceof MonitorValue.Stack stack) {
				double capacity = number(map.values().get("capacity"));
				added.add(derived(entry.key(), stack));
				added.add(derived(entry.key() + FRACTION_SUFFIX, new MonitorValue.Dec(fraction(stack.amount(), capacity))));
			} else if (!MonitorCatalog.isKnown(manager) && entry.key().startsWith("heat#")) {
				added.add(derived(entry.key(), new MonitorValue.Dec(number(map.values().get("temperature")))));
			}
		}
		entries.addAll(added);
		if ("fusionReactor".equals(manager) && structure != null) {
			addFusion(structure, entries);
		}
	}

	private static void addFusion(MekMethodTable structure, List<Snapshot.Entry> entries) {
		boolean active = false;
		for (Snapshot.Entry entry : entries) {
			// The group is not checked, so any entry keyed getWater that holds a non-empty stack
			// marks the reactor active.
			if (entry.key().equals("getWater") && entry.value() instanceof MonitorValue.Stack stack && !stack.isEmpty()) {
				active = true;
			}
		}
		for (String name : FUSION_ACTIVE_GETTERS) {
			// Getters missing from the table, or lacking a one-argument form, are skipped.
			BoundMethodHolder.BoundMethodData<?> method = structure.find(name, 1);
			if (method == null) {
				continue;
			}
			entries.add(new Snapshot.Entry(Snapshot.Group.STRUCTURE, name, MultiblockReader.call(method, active)));
		}
	}

	private static Snapshot.Entry derived(String key, MonitorValue value) {
		return new Snapshot.Entry(Snapshot.Group.STRUCTURE, key, value);
	}

	/**
	 * The result is clamped to 0..1, so 3000 stored of 2000 gives 1. A zero, negative or NaN
	 * capacity gives 0 instead of dividing.
	 */
	private static double fraction(double amount, double capacity) {
		if (capacity <= 0 || Double.isNaN(capacity)) {
			return 0;
		}
		return Math.max(0, Math.min(1, amount / capacity));
	}

	/**
	 * Values without a number, such as Text, None or a missing field looked up as null, come back
	 * as NaN.
	 */
	public static double number(MonitorValue value) {
		if (value instanceof MonitorValue.Int integer) {
			return integer.value();
		}
		if (value instanceof MonitorValue.Dec decimal) {
			return decimal.value();
		}
		if (value instanceof MonitorValue.Bool bool) {
			return bool.value() ? 1 : 0;
		}
		if (value instanceof MonitorValue.Stack stack) {
			return stack.amount();
		}
		return Double.NaN;
	}
}
