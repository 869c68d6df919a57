/*
 * Turns each energy container, fluid tank, chemical tank and heat capacitor of a multiblock
 * structure into one CONTAINER snapshot entry whose value is a small map of named fields. read
 * walks the four kinds in a fixed order, energy first and heat last, and hands each built map to
 * add, which wraps it and appends it to the caller's list.
 */
package com.selnenia.mekmonitors.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.api.heat.IHeatCapacitor;
import mekanism.common.lib.multiblock.MultiblockData;

/**
 * Reads the energy, fluid, chemical and heat tanks off a structure's node.
 */
public final class ContainerReader {

	private ContainerReader() {
	}

	/**
	 * Appends to out without clearing it, so out must be mutable. Each key is the kind plus the
	 * position in the structure's list, so the second fluid tank becomes fluid#1, and an empty
	 * list adds nothing for that kind.
	 */
	public static void read(MultiblockData structure, List<Snapshot.Entry> out) {
		List<IEnergyContainer> energy = structure.getEnergyContainers(null);
		for (int i = 0; i < energy.size(); i++) {
			IEnergyContainer container = energy.get(i);
			// A LinkedHashMap keeps the fields in insertion order, so an entry describes as
			// {stored=500, capacity=2000}. Derived looks up the stored and capacity fields by
			// name.
			Map<String, MonitorValue> fields = new LinkedHashMap<>();
			fields.put("stored", new MonitorValue.Int(container.getEnergy()));
			fields.put("capacity", new MonitorValue.Int(container.getMaxEnergy()));
			add(out, "energy#" + i, fields);
		}

		List<IExtendedFluidTank> fluids = structure.getFluidTanks(null);
		for (int i = 0; i < fluids.size(); i++) {
			IExtendedFluidTank tank = fluids.get(i);
			Map<String, MonitorValue> fields = new LinkedHashMap<>();
			fields.put("stack", Stacks.fluid(tank.getFluid()));
			fields.put("capacity", new MonitorValue.Int(tank.getCapacity()));
			add(out, "fluid#" + i, fields);
		}

		List<IChemicalTank> chemicals = structure.getChemicalTanks(null);
		for (int i = 0; i < chemicals.size(); i++) {
			IChemicalTank tank = chemicals.get(i);
			Map<String, MonitorValue> fields = new LinkedHashMap<>();
			fields.put("stack", Stacks.chemical(tank.getStack()));
			fields.put("capacity", new MonitorValue.Int(tank.getCapacity()));
			add(out, "chemical#" + i, fields);
		}

		List<IHeatCapacitor> heat = structure.getHeatCapacitors(null);
		for (int i = 0; i < heat.size(); i++) {
			IHeatCapacitor capacitor = heat.get(i);
			Map<String, MonitorValue> fields = new LinkedHashMap<>();
			// Heat values are kept as Dec, while the stored and capacity fields of the other three
			// kinds are Int.
			fields.put("temperature", new MonitorValue.Dec(capacitor.getTemperature()));
			fields.put("heatCapacity", new MonitorValue.Dec(capacitor.getHeatCapacity()));
			add(out, "heat#" + i, fields);
		}
	}

	private static void add(List<Snapshot.Entry> out, String key, Map<String, MonitorValue> fields) {
		out.add(new Snapshot.Entry(Snapshot.Group.CONTAINER, key, new MonitorValue.MapValue(fields)));
	}
}
