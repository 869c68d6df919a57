package com.selnenia.mekmonitors.catalog;

import mekanism.common.config.MekanismConfig;
import mekanism.common.util.UnitDisplayUtils;

/**
 * Formats temperatures and energies in the units configured in Mekanism's config.
 */
public final class MekanismUnits
{
  private MekanismUnits()
  {
  }

  /** The temperature as Mekanism's GUIs show it, in the configured unit. */
  public static String temperature(double kelvin)
  {
    // Any runtime exception from the config read or the display lookup falls back to plain kelvin.
    try
    {
      return UnitDisplayUtils.getDisplayShort(kelvin, MekanismConfig.common.tempUnit.get()).getString();
    }
    catch (RuntimeException e)
    {
      return ValueFormatter.decimal(kelvin) + " K";
    }
  }

  /**
   * An energy as Mekanism's GUIs show it, in the configured unit.
   */
  public static String energy(double joules)
  {
    // NaN and infinities skip the unit display and are shown as raw joules.
    if (Double.isNaN(joules) || Double.isInfinite(joules))
      return ValueFormatter.compact(joules) + " J";
    try
    {
      UnitDisplayUtils.EnergyUnit unit = MekanismConfig.common.energyUnit.get();
      // The display converts from joules itself, as it does from kelvin: with a conversion of 2.5,
      // 1000 J is shown as 400 in the configured unit.
      return UnitDisplayUtils.getDisplayShort(joules, unit).getString();
    }
    catch (RuntimeException e)
    {
      // Fall back to plain joules if the config or the display lookup fails.
      return ValueFormatter.compact(joules) + " J";
    }
  }
}
