/*
 * Maps a multiblock's manager name to the CatalogEntry rows that describe how its values are shown
 * and alerted, and picks the keys a sync must carry. Known managers get a fixed list built once
 * when the class loads. Any other manager gets a list derived from the values it reports, with
 * plain numbers refined by the kinds the known lists give the same getters. syncedKeys then turns
 * the chosen list, minus hidden keys, into the set to transmit, and keeps every alert's input even
 * when its row is hidden.
 */
package com.selnenia.mekmonitors.catalog;

import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.data.Snapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The curated meaning of each known multiblock's readable values: group priorities, which values have bars, sparklines or
 * alerts, and which alert default is sensible. Also decides which keys are synced.
 */
public final class MonitorCatalog
{
  /**
   * These names are the keys of KNOWN, so a manager string equal to one of them selects a curated
   * list.
   */
  public static final String FISSION = "fissionReactor";
  public static final String FUSION = "fusionReactor";
  public static final String TURBINE = "industrialTurbine";
  public static final String BOILER = "thermoelectricBoiler";
  public static final String MATRIX = "inductionMatrix";
  public static final String SPS = "sps";
  public static final String EVAPORATION = "evaporation";
  public static final String TANK = "dynamicTank";
  public static final String RADAR = "earlyWarningRadar";

  /** The number of contact slots the radar catalog lists. */
  public static final int RADAR_CONTACTS = 8;

  /**
   * Must stay above KNOWN_KINDS, because static fields initialize in declaration order and
   * knownKinds() reads KNOWN, which would still be null if declared later.
   */
  private static final Map<String, List<CatalogEntry>> KNOWN = build();

  /**
   * Caps only the plain values of an unknown multiblock; bars and heat# temperatures are added
   * past it.
   */
  private static final int GENERIC_LIMIT = 40;

  /**
   * Getters never listed for an unknown multiblock, whatever value they report.
   */
  private static final Set<String> GENERIC_SKIPPED = Set.of("getMinPos", "getMaxPos", "getLength", "getWidth", "getHeight", "isFormed", "getDirection");

  private static final Map<String, ValueKind> KNOWN_KINDS = knownKinds();

  private MonitorCatalog()
  {
  }

  public static boolean isKnown(String manager)
  {
    // A null manager counts as unknown, so callers fall through to the generic layout.
    return manager != null && KNOWN.containsKey(manager);
  }

  /** The catalog entries for a multiblock: curated if known, generic otherwise. */
  public static List<CatalogEntry> entries(String manager, Collection<Snapshot.Entry> values)
  {
    // Known lists are unmodifiable and shared by every caller, while a generic list is built fresh
    // on each call.
    return isKnown(manager) ? KNOWN.get(manager) : generic(values);
  }

  /** The same, when all that exists is the snapshot's plain map of values. */
  public static List<CatalogEntry> entriesForValues(String manager, Map<String, MonitorValue> values)
  {
    if (isKnown(manager))
      return KNOWN.get(manager);
    // Every value is wrapped as a STRUCTURE entry, so the CONTAINER filter in generic() never
    // drops one of these; only the "@", "%" and skip-list rules apply.
    List<Snapshot.Entry> entries = new ArrayList<>();
    for (Map.Entry<String, MonitorValue> value : values.entrySet())
      entries.add(new Snapshot.Entry(Snapshot.Group.STRUCTURE, value.getKey(), value.getValue()));
    return generic(entries);
  }

  /** The keys a sync should transmit for a multiblock: visible entry keys, their bars, and every alert's value. */
  public static Set<String> syncedKeys(List<CatalogEntry> entries, Set<String> hidden)
  {
    // LinkedHashSet keeps keys in entry order and drops repeats.
    Set<String> keys = new LinkedHashSet<>();
    for (CatalogEntry entry : entries)
    {
      if (!hidden.contains(entry.key()))
      {
        keys.add(entry.key());
        if (entry.hasBar())
          keys.add(entry.barKey());
      }
      // Checked outside the hidden test so a hidden row's alert still has data: with fission's
      // getCoolant hidden, the set gets getCoolantFilledPercentage but neither the stack key nor,
      // through the bar branch, anything else.
      if(entry.hasAlert())
      {
        keys.add(entry.alertKey());
      }
    }
    return keys;
  }

  /**
   * The layout for a multiblock the catalog does not know: the energy store and stacks with a matching {@code %} fraction
   * read as bars, {@code heat#} values as temperatures, and other values are listed up to {@link #GENERIC_LIMIT}.
   */
  private static List<CatalogEntry> generic(Collection<Snapshot.Entry> values)
  {
    // The key set is gathered first so the "@energy" and "key%" lookups below see every reported
    // key, not only those already iterated.
    Set<String> keys = new HashSet<>();
    for (Snapshot.Entry entry : values)
      keys.add(entry.key());

    List<CatalogEntry> bars = new ArrayList<>();
    List<CatalogEntry> others = new ArrayList<>();

    // The energy bar goes first with priority 1 and a sparkline. Its fraction key is not checked
    // against the reported keys.
    if (keys.contains("@energy"))
      bars.add(CatalogEntry.of("@energy", ValueKind.ENERGY, 1).bar("@energyFraction").sparkline());

    for (Snapshot.Entry entry : values)
    {
      String key = entry.key();
      // "%" keys are skipped because they only serve as another value's bar, and "@" keys because
      // only @energy is handled, above.
      if (entry.group() == Snapshot.Group.CONTAINER || key.startsWith("@") || key.endsWith("%") || GENERIC_SKIPPED.contains(key))
        continue;
      MonitorValue value = entry.value();
      // Example: a Stack "fuel" with a reported "fuel%" becomes a priority-2 bar over "fuel%";
      // without "fuel%" it falls to the limited branch as a STACK row of priority 3.
      if (value instanceof MonitorValue.Stack && keys.contains(key + "%"))
        bars.add(CatalogEntry.of(key, ValueKind.STACK, 2).bar(key + "%"));
      else if (key.startsWith("heat#"))
        others.add(CatalogEntry.of(key, ValueKind.TEMPERATURE, 2));
      else if (others.size() < GENERIC_LIMIT)
        others.add(CatalogEntry.of(key, kindFor(key, value), 3));
    }

    // Bars come before the other rows, and each group keeps the order in which the values were
    // iterated.
    List<CatalogEntry> result = new ArrayList<>(bars);
    result.addAll(others);
    return result;
  }

  /**
   * Value kinds known by key, used to refine plain numbers of unknown multiblocks that share getters with known ones.
   */
  private static Map<String, ValueKind> knownKinds()
  {
    // These are put directly, before the putIfAbsent loop, so they win over any catalog's kind for
    // the same getter.
    Map<String, ValueKind> kinds = new HashMap<>();
    // Common energy getters.
    kinds.put("getEnergy", ValueKind.ENERGY);
    kinds.put("getMaxEnergy", ValueKind.ENERGY);
    kinds.put("getEnergyNeeded", ValueKind.ENERGY);
    kinds.put("getEnergyUsage", ValueKind.ENERGY_RATE);
    kinds.put("getEnergyFilledPercentage", ValueKind.FRACTION);
    // Each curated catalog's own plain getters; the first kind seen for a key wins.
    for (Map.Entry<String, List<CatalogEntry>> catalog : KNOWN.entrySet())
    {
      // The radar's getEnergy is FE rather than ENERGY, one reason its kinds are kept out.
      if (RADAR.equals(catalog.getKey()))
        continue; // the radar's kinds are specific to the radar.
      for (CatalogEntry entry : catalog.getValue())
      {
        // "@" and "#" keys are not plain getters an unknown multiblock could share. In the shown
        // catalogs, a getter used by several multiblocks, such as getSteam or
        // getEnvironmentalLoss, has the same kind in each, so the HashMap's iteration order does
        // not change the result.
        if (!entry.key().startsWith("@") && !entry.key().contains("#"))
          kinds.putIfAbsent(entry.key(), entry.kind());
      }
    }
    return kinds;
  }

  private static ValueKind kindFor(String key, MonitorValue value)
  {
    // Example: an unknown multiblock reporting getTemperature as a Dec infers NUMBER, finds
    // TEMPERATURE in KNOWN_KINDS and returns TEMPERATURE; a Bool returns BOOLEAN without
    // consulting the map.
    ValueKind inferred = inferKind(value);
    if (inferred != ValueKind.NUMBER)
      return inferred;
    ValueKind known = KNOWN_KINDS.get(key);
    // Only numeric known kinds may replace NUMBER: a key known as STACK but reported as an Int
    // stays NUMBER.
    return known != null && numeric(known) ? known : inferred;
  }

  private static boolean numeric(ValueKind kind)
  {
    // The kinds that can describe a plain Int or Dec; anything else falls to false.
    return switch (kind)
    {
      case TEMPERATURE, ENERGY, ENERGY_RATE, FRACTION, PERCENT, AMOUNT, RATE, COUNT, DURATION, DISTANCE -> true;
      default -> false;
    };
  }

  private static ValueKind inferKind(MonitorValue value)
  {
    // Values matching none of the four variants are shown as TEXT.
    if (value instanceof MonitorValue.Stack)
      return ValueKind.STACK;
    else if (value instanceof MonitorValue.Bool)
      return ValueKind.BOOLEAN;
    else if (value instanceof MonitorValue.Enumerated)
      return ValueKind.MODE;
    else if (value instanceof MonitorValue.Int || value instanceof MonitorValue.Dec)
      return ValueKind.NUMBER;
    else
      return ValueKind.TEXT;
  }

  private static List<CatalogEntry> radar()
  {
    // The contact slots are added in a loop, so the list is built mutable and then copied into an
    // unmodifiable one.
    List<CatalogEntry> entries = new ArrayList<>();
    entries.add(CatalogEntry.of("isPowered", ValueKind.BOOLEAN, 1));
    // alert(above, threshold, enabled): getThreats alerts when the count is above 0 and is on by
    // default; getContacts uses the same test but starts off.
    entries.add(CatalogEntry.of("getThreats", ValueKind.COUNT, 1).alert(true, 0, true));
    entries.add(CatalogEntry.of("getThreatEta", ValueKind.DURATION, 1));
    entries.add(CatalogEntry.of("getContacts", ValueKind.COUNT, 1).alert(true, 0, false));
    // Adds contact#1 through contact#8, one row per slot.
    for (int i = 1; i <= RADAR_CONTACTS; i++)
      entries.add(CatalogEntry.of("contact#" + i, ValueKind.CONTACT, 2));
    // This alert reads the energy fraction and fires below 0.1, meaning under 10% full, and starts
    // off.
    entries.add(CatalogEntry.of("getEnergy", ValueKind.FE, 3).bar("getEnergyFilledPercentage").alert(false, 0.1, false));
    entries.add(CatalogEntry.of("getTier", ValueKind.COUNT, 3));
    entries.add(CatalogEntry.of("getRange", ValueKind.DISTANCE, 3));
    entries.add(CatalogEntry.of("getAlertRadius", ValueKind.DISTANCE, 3));
    return List.copyOf(entries);
  }

  private static Map<String, List<CatalogEntry>> build()
  {
    // In fission, the temperature alert compares the raw value against 1100 and is on by default.
    // The coolant alert reads its fill fraction, fires below 0.1 and is gated on getStatus.
    Map<String, List<CatalogEntry>> map = new HashMap<>();

    // @formatter:off
    map.put(FISSION, List.of(
      CatalogEntry.of("getStatus", ValueKind.BOOLEAN, 1),
      CatalogEntry.of("getTemperature", ValueKind.TEMPERATURE, 1).sparkline().alert(true, 1100, true),
      CatalogEntry.of("getDamagePercent", ValueKind.PERCENT, 1).alert(true, 0, true),
      CatalogEntry.of("getBurnRate", ValueKind.RATE, 1),
      CatalogEntry.of("getActualBurnRate", ValueKind.RATE, 2),
      CatalogEntry.of("getFuel", ValueKind.STACK, 2).bar("getFuelFilledPercentage"),
      CatalogEntry.of("getCoolant", ValueKind.STACK, 2).bar("getCoolantFilledPercentage").alert(false, 0.1, true).gate("getStatus"),
      CatalogEntry.of("getHeatedCoolant", ValueKind.STACK, 2).bar("getHeatedCoolantFilledPercentage").alert(true, 0.9, false),
      CatalogEntry.of("getWaste", ValueKind.STACK, 2).bar("getWasteFilledPercentage").alert(true, 0.9, true),
      CatalogEntry.of("getHeatingRate", ValueKind.RATE, 3),
      CatalogEntry.of("getMaxBurnRate", ValueKind.RATE, 3),
      CatalogEntry.of("isForceDisabled", ValueKind.BOOLEAN, 3),
      CatalogEntry.of("getBoilEfficiency", ValueKind.FRACTION, 3),
      CatalogEntry.of("getEnvironmentalLoss", ValueKind.FRACTION, 4),
      CatalogEntry.of("getFuelAssemblies", ValueKind.COUNT, 4),
      CatalogEntry.of("getFuelSurfaceArea", ValueKind.COUNT, 4),
      CatalogEntry.of("getHeatCapacity", ValueKind.NUMBER, 4)
    ));

    // Fusion's deuterium and tritium alerts fire below a 10% fill and start off; its @energy bar
    // has no sparkline, unlike the matrix's.
    map.put(FUSION, List.of(
      CatalogEntry.of("isIgnited", ValueKind.BOOLEAN, 1),
      CatalogEntry.of("getPlasmaTemperature", ValueKind.TEMPERATURE, 1).sparkline(),
      CatalogEntry.of("getProductionRate", ValueKind.ENERGY_RATE, 1),
      CatalogEntry.of("getInjectionRate", ValueKind.RATE, 1),
      CatalogEntry.of("getCaseTemperature", ValueKind.TEMPERATURE, 2),
      CatalogEntry.of("@energy", ValueKind.ENERGY, 2).bar("@energyFraction"),
      CatalogEntry.of("getDTFuel", ValueKind.STACK, 2).bar("getDTFuelFilledPercentage"),
      CatalogEntry.of("getDeuterium", ValueKind.STACK, 2).bar("getDeuteriumFilledPercentage").alert(false, 0.1, false),
      CatalogEntry.of("getTritium", ValueKind.STACK, 2).bar("getTritiumFilledPercentage").alert(false, 0.1, false),
      CatalogEntry.of("getWater", ValueKind.STACK, 3).bar("getWaterFilledPercentage"),
      CatalogEntry.of("getSteam", ValueKind.STACK, 3).bar("getSteamFilledPercentage"),
      CatalogEntry.of("getIgnitionTemperature", ValueKind.TEMPERATURE, 3),
      CatalogEntry.of("getPassiveGeneration", ValueKind.ENERGY_RATE, 3),
      CatalogEntry.of("getMaxPlasmaTemperature", ValueKind.TEMPERATURE, 4),
      CatalogEntry.of("getMaxCasingTemperature", ValueKind.TEMPERATURE, 4),
      CatalogEntry.of("getMinInjectionRate", ValueKind.RATE, 4),
      CatalogEntry.of("getHohlraum", ValueKind.STACK, 4),
      CatalogEntry.of("getEnvironmentalLoss", ValueKind.FRACTION, 4),
      CatalogEntry.of("getTransferLoss", ValueKind.FRACTION, 4)
    ));

    // Both turbine alerts fire above a 95% fill of steam or stored energy and start off.
    map.put(TURBINE, List.of(
      CatalogEntry.of("getProductionRate", ValueKind.ENERGY_RATE, 1).sparkline(),
      CatalogEntry.of("getFlowRate", ValueKind.RATE, 1),
      CatalogEntry.of("getSteam", ValueKind.STACK, 1).bar("getSteamFilledPercentage").alert(true, 0.95, false),
      CatalogEntry.of("@energy", ValueKind.ENERGY, 1).bar("@energyFraction").alert(true, 0.95, false),
      CatalogEntry.of("getDumpingMode", ValueKind.MODE, 2),
      CatalogEntry.of("getMaxFlowRate", ValueKind.RATE, 2),
      CatalogEntry.of("getMaxProduction", ValueKind.ENERGY_RATE, 2),
      CatalogEntry.of("getLastSteamInputRate", ValueKind.RATE, 3),
      CatalogEntry.of("getMaxWaterOutput", ValueKind.RATE, 3),
      CatalogEntry.of("getBlades", ValueKind.COUNT, 4),
      CatalogEntry.of("getCoils", ValueKind.COUNT, 4),
      CatalogEntry.of("getVents", ValueKind.COUNT, 4),
      CatalogEntry.of("getDispersers", ValueKind.COUNT, 4),
      CatalogEntry.of("getCondensers", ValueKind.COUNT, 4)
    ));

    // The boiler warns at both ends: water below 10% and steam above 95%, both off by default.
    map.put(BOILER, List.of(
      CatalogEntry.of("getTemperature", ValueKind.TEMPERATURE, 1).sparkline(),
      CatalogEntry.of("getBoilRate", ValueKind.RATE, 1),
      CatalogEntry.of("getWater", ValueKind.STACK, 1).bar("getWaterFilledPercentage").alert(false, 0.1, false),
      CatalogEntry.of("getSteam", ValueKind.STACK, 1).bar("getSteamFilledPercentage").alert(true, 0.95, false),
      CatalogEntry.of("getMaxBoilRate", ValueKind.RATE, 2),
      CatalogEntry.of("getHeatedCoolant", ValueKind.STACK, 2).bar("getHeatedCoolantFilledPercentage"),
      CatalogEntry.of("getCooledCoolant", ValueKind.STACK, 2).bar("getCooledCoolantFilledPercentage"),
      CatalogEntry.of("getBoilCapacity", ValueKind.RATE, 3),
      CatalogEntry.of("getSuperheaters", ValueKind.COUNT, 3),
      CatalogEntry.of("getEnvironmentalLoss", ValueKind.FRACTION, 4)
    ));

    // The matrix's only alert reads the energy fraction and fires below 10%.
    map.put(MATRIX, List.of(
      CatalogEntry.of("@energy", ValueKind.ENERGY, 1).bar("@energyFraction").sparkline().alert(false, 0.1, false),
      CatalogEntry.of("getLastInput", ValueKind.ENERGY_RATE, 1),
      CatalogEntry.of("getLastOutput", ValueKind.ENERGY_RATE, 1),
      CatalogEntry.of("getTransferCap", ValueKind.ENERGY_RATE, 2),
      CatalogEntry.of("getInstalledCells", ValueKind.COUNT, 3),
      CatalogEntry.of("getInstalledProviders", ValueKind.COUNT, 3)
    ));

    // The SPS and the evaporation plant below share the same thresholds: input below 5%, output
    // above 95%.
    map.put(SPS, List.of(
      CatalogEntry.of("getProcessRate", ValueKind.RATE, 1).sparkline(),
      CatalogEntry.of("getInput", ValueKind.STACK, 1).bar("getInputFilledPercentage").alert(false, 0.05, false),
      CatalogEntry.of("getOutput", ValueKind.STACK, 1).bar("getOutputFilledPercentage").alert(true, 0.95, false),
      CatalogEntry.of("getCoils", ValueKind.COUNT, 3)
    ));

    map.put(EVAPORATION, List.of(
      CatalogEntry.of("getTemperature", ValueKind.TEMPERATURE, 1).sparkline(),
      CatalogEntry.of("getProductionAmount", ValueKind.RATE, 1),
      CatalogEntry.of("getInput", ValueKind.STACK, 1).bar("getInputFilledPercentage").alert(false, 0.05, false),
      CatalogEntry.of("getOutput", ValueKind.STACK, 1).bar("getOutputFilledPercentage").alert(true, 0.95, false),
      CatalogEntry.of("getActiveSolars", ValueKind.COUNT, 3),
      CatalogEntry.of("getEnvironmentalLoss", ValueKind.FRACTION, 4)
    ));

    // The tank's bar reads getFilledPercentage, not a key built from the getter's own name.
    map.put(TANK, List.of(
      CatalogEntry.of("getStored", ValueKind.STACK, 1).bar("getFilledPercentage").sparkline().alert(true, 0.95, false),
      CatalogEntry.of("getTankCapacity", ValueKind.AMOUNT, 2),
      CatalogEntry.of("getContainerEditMode", ValueKind.MODE, 2),
      CatalogEntry.of("getChemicalTankCapacity", ValueKind.AMOUNT, 3)
    ));

    // The radar list comes from radar() because its contact rows are generated in a loop.
    map.put(RADAR, radar());

    // @formatter:on
    return map;
  }
}
