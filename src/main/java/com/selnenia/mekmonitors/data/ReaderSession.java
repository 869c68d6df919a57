package com.selnenia.mekmonitors.data;

import java.lang.ref.WeakReference;

/**
 * Holds the {@link MekMethodTable}s between reads and hands back the cached
 * one while its subject stays the same.
 */
public final class ReaderSession {

    /**
     * Weak references keep a cached subject from holding an old structure or tile in memory. The
     * comparison is by identity, so a new object always gets a new table.
     */
    private WeakReference<Object> structureSubject = new WeakReference<>(null);
    private WeakReference<Object> blockSubject = new WeakReference<>(null);
    private boolean blockFormed;

    private MekMethodTable structureTable;
    private MekMethodTable blockTable;

    public MekMethodTable structure(Object subject) {
        if (structureTable == null || structureSubject.get() != subject) {
            structureTable = MekMethodTable.bind(subject);
            structureSubject = new WeakReference<>(subject);
        }
        return structureTable;
    }

    /**
     * The formed state is part of the cache key for the block table.
     */
    public MekMethodTable block(Object subject, boolean formed) {
        // A tile that forms or unforms is rebound even though it is the same object.
        if (blockTable == null || blockSubject.get() != subject || blockFormed != formed) {
            blockTable = MekMethodTable.bind(subject);
            blockSubject = new WeakReference<>(subject);
            blockFormed = formed;
        }
        return blockTable;
    }

    /** Drop the cached tables. */
    public void reset() {
        // blockFormed is left as it is; once blockTable is null, the next block() call rebinds
        // regardless.
        structureTable = null;
        blockTable = null;
        structureSubject = new WeakReference<>(null);
        blockSubject = new WeakReference<>(null);
    }
}
