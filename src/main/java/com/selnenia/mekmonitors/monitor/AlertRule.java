/*
 * Holds one threshold rule and its NBT form, with catalog defaults used until a saved rule exists.
 */
package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.catalog.CatalogEntry;

import net.minecraft.nbt.CompoundTag;

/**
 * The user-configurable state of one threshold rule. The direction
 * ("above"/"below") is stored with the rule.
 */
public record AlertRule(boolean enabled, boolean above, double threshold) {

    public static AlertRule defaultFor(CatalogEntry entry) {
        // Entries without an alert get a disabled rule, so AlertEvaluator skips them.
        if (!entry.hasAlert()) {
            return new AlertRule(false, true, 0d);
        }
        return new AlertRule(entry.alertEnabled(), entry.alertAbove(), entry.alertThreshold());
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("enabled", enabled);
        tag.putBoolean("above", above);
        tag.putDouble("threshold", threshold);
        return tag;
    }

    public static AlertRule load(CompoundTag tag) {
        // Missing keys read as 0 and false, so an empty tag loads as a disabled "below" rule at
        // threshold 0.
        double threshold = tag.getDouble("threshold");
        if (Double.isNaN(threshold) || Double.isInfinite(threshold)) {
            threshold = 0d; // non-finite thresholds fall back to 0
        }
        return new AlertRule(tag.getBoolean("enabled"), tag.getBoolean("above"), threshold);
    }
}
