/*
 * Converts fluids, items and blocks to their built-in registry ids as text, using each registry's
 * getKey.
 */
package com.selnenia.mekmonitors.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Registry ids as text, such as "minecraft:water".
 */
public final class RegistryNames {

	private RegistryNames() {
	}

	public static String fluid(Fluid fluid) {
		return BuiltInRegistries.FLUID.getKey(fluid).toString();
	}

	public static String item(Item item) {
		return BuiltInRegistries.ITEM.getKey(item).toString();
	}

	public static String block(Block block) {
		return BuiltInRegistries.BLOCK.getKey(block).toString();
	}
}
