package com.selnenia.mekmonitors.catalog;

/** What a value means, so formatting can pick fitting units. */
public enum ValueKind {
    /**
     * Formatted through MekanismUnits.
     */
    TEMPERATURE,
    ENERGY,
    /**
     * Energy per tick, shown with "/t".
     */
    ENERGY_RATE,
    /** 0–1 in the catalogue, percent on screen. */
    FRACTION,
    /** Already 0–100. */
    PERCENT,
    /** A fluid quantity, milli-buckets. */
    AMOUNT,
    /** A fluid flow rate, milli-buckets per tick. */
    RATE,
    /**
     * Items are shown as a count with "x", other stacks in mB.
     */
    STACK,
    COUNT,
    /**
     * Values above 0.5 count as on.
     */
    BOOLEAN,
    /** An enum mode, shown by its humanized name. */
    MODE,
    /** A bare number with no unit. */
    NUMBER,
    /** Plain text, shown as described. */
    TEXT,
    /** Seconds, read as {@code 6m20s}. */
    DURATION,
    /** Metres, or kilometres from a thousand metres on. */
    DISTANCE,
    /** An amount shown in FE. */
    FE,
    /** A contact summary: offsets and ETA. */
    CONTACT
}
