/*
 * Immutable description of one monitored value: the key it reads, how the value is shown, its
 * priority, and its optional bar, sparkline, alert and gate settings. An entry starts from of()
 * and is refined by chained methods, each returning a copy with one aspect changed, so one
 * expression builds a whole entry.
 */
package com.selnenia.mekmonitors.catalog;

public record CatalogEntry(
    String key,
    ValueKind kind,
    int priority,
    String barKey,
    boolean hasSparkline,
    boolean hasAlert,
    boolean alertAbove,
    double alertThreshold,
    boolean alertEnabled,
    String alertGate)
{
  public static CatalogEntry of(String key, ValueKind kind, int priority)
  {
    // Empty strings mean no bar and no gate. alertAbove and alertThreshold only take effect once
    // alert() sets hasAlert.
    return new CatalogEntry(key, kind, priority, "", false, false, true, 0, false, "");
  }

  public CatalogEntry bar(String fractionKey)
  {
    return new CatalogEntry(key, kind, priority, fractionKey, hasSparkline, hasAlert, alertAbove, alertThreshold, alertEnabled, alertGate);
  }

  public CatalogEntry sparkline()
  {
    return new CatalogEntry(key, kind, priority, barKey, true, hasAlert, alertAbove, alertThreshold, alertEnabled, alertGate);
  }

  public CatalogEntry alert(boolean above, double threshold, boolean enabled)
  {
    return new CatalogEntry(key, kind, priority, barKey, hasSparkline, true, above, threshold, enabled, alertGate);
  }

  /** Declares that this alert only means something while the named bool value says so. */
  public CatalogEntry gate(String gateKey)
  {
    return new CatalogEntry(key, kind, priority, barKey, hasSparkline, hasAlert, alertAbove, alertThreshold, alertEnabled, gateKey);
  }

  public boolean hasGate()
  {
    return !alertGate.isEmpty();
  }

  public boolean hasBar()
  {
    return !barKey.isEmpty();
  }

  /** The value an alert evaluates against: the fraction, for bars. */
  public String alertKey()
  {
    // For an entry with bar("getCoolantFilledPercentage"), the alert reads that fraction instead
    // of the coolant stack, so the threshold is a fill level.
    return hasBar() ? barKey : key;
  }

  public ValueKind alertKind()
  {
    return hasBar() ? ValueKind.FRACTION : kind;
  }
}
