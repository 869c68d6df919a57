package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.MonitorValue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Threshold rules. Each enabled rule fires when its reading crosses
 * the threshold; a small hysteresis margin around the threshold prevents flapping
 * on values that jitter around the limit. Rules whose value is absent from the map,
 * or whose gate value is missing or off, stay quiet.
 */
public final class AlertEvaluator {
    private AlertEvaluator() {}

    /**
     * Returns the keys of the rules that are currently active. Rules already active last
     * time stay active until the reading goes {@code |threshold| * 2%} past the threshold
     * the other way.
     */
    public static Set<String> evaluate(List<CatalogEntry> entries, Map<String, MonitorValue> values,
                                       MonitorSettings settings, Set<String> previouslyActive) {
        // LinkedHashSet keeps the active keys in catalog entry order.
        Set<String> active = new LinkedHashSet<>();
        for (CatalogEntry entry : entries) {
            AlertRule rule = settings.rule(entry);
            if (!rule.enabled()) {
                continue;
            }
            if (entry.hasGate()) {
                MonitorValue gate = values.get(entry.alertGate());
                // The gate counts as on only above 0.5. A NaN gate fails the comparison and keeps
                // the rule quiet.
                if (gate == null || !(Derived.number(gate) > 0.5d)) {
                    continue;
                }
            }
            MonitorValue value = values.get(entry.alertKey());
            if (value == null) {
                continue;
            }
            double number = Derived.number(value);
            if (Double.isNaN(number)) {
                continue;
            }
            // Example: threshold 1000 gives margin 20. An "above" rule starts firing above 1000
            // and, once active, keeps firing down to just over 980. A threshold of 0 gives no
            // hysteresis.
            double margin = Math.abs(rule.threshold()) * 0.02d;
            // previouslyActive must be the set this method returned last time, because it is
            // matched by entry key.
            boolean stillFiring = previouslyActive.contains(entry.key());
            boolean fires;
            if (rule.above()) {
                fires = stillFiring ? number > rule.threshold() - margin
                        : number > rule.threshold();
            } else {
                fires = stillFiring ? number < rule.threshold() + margin
                        : number < rule.threshold();
            }
            if (fires) {
                active.add(entry.key());
            }
        }
        return active;
    }
}
