package com.selnenia.mekmonitors.data;

import com.selnenia.mekmonitors.MekanismMonitors;
import com.selnenia.mekmonitors.config.ModConfigs;

import mekanism.common.Mekanism;
import mekanism.common.integration.computer.FactoryRegistry;

/**
 * Loads Mekanism's computer method tables.
 *
 * Mekanism only loads them itself when ComputerCraft or OC2 is present; otherwise
 * {@code FactoryRegistry.load()} is called here, unless
 * {@code ModConfigs.LOAD_METHOD_TABLES} turns it off. Bootstrap logs the outcome.
 */
public final class MethodTables {

	public enum Source {
		/** Bootstrap has not run yet. */
		NOT_LOADED("not loaded yet"),
		/** ComputerCraft or OC2 is present, so Mekanism loaded them itself. */
		MEKANISM("loaded by Mekanism (ComputerCraft or OC2 is installed)"),
		/** We loaded them, because nothing else would have. */
		MEKMONITORS("loaded by Mekanism Monitors (no ComputerCraft or OC2 installed)"),
		/** Skipped deliberately via LOAD_METHOD_TABLES=false. */
		DISABLED("not loaded, LOAD_METHOD_TABLES is false"),
		/** Tried and failed; the reason is in the log. */
		FAILED("failed to load, see the log");

		private final String description;

		Source(String description) {
			this.description = description;
		}

		public String description() {
			return description;
		}
	}

	/**
	 * This stays NOT_LOADED until bootstrap runs, and source() simply reports it.
	 */
	private static Source source = Source.NOT_LOADED;

	private MethodTables() {
	}

	public static void bootstrap() {
		// The compat check comes first, so LOAD_METHOD_TABLES only matters when Mekanism would not
		// load the tables itself.
		if (Mekanism.hooks.computerCompatEnabled()) {
			// Mekanism loads the tables itself in this case, so this only records it.
			source = Source.MEKANISM;
		} else if (!ModConfigs.LOAD_METHOD_TABLES) {
			source = Source.DISABLED;
		} else {
			try {
				FactoryRegistry.load();
				source = Source.MEKMONITORS;
			} catch (RuntimeException e) {
				source = Source.FAILED;
				MekanismMonitors.LOGGER.error("Could not load Mekanism's computer method tables", e);
			}
		}
		// Every outcome is logged, including a failure that was already reported as an error.
		MekanismMonitors.LOGGER.info("Mekanism method tables: {}", source.description());
	}

	public static Source source() {
		return source;
	}
}
