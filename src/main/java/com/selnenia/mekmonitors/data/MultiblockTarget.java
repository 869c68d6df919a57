package com.selnenia.mekmonitors.data;

import com.selnenia.mekmonitors.api.IMonitorValueProvider;

import mekanism.common.lib.multiblock.MultiblockData;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A resolved monitoring target: which structure manager owns it, the live
 * data object to read from, and the block it was resolved through.
 *
 * <p>{@code provider} is non-null when the target comes from
 * {@link IMonitorValueProvider} rather than a Mekanism structure:
 * {@code manager} is then the value type and {@code data} is null.
 */
public record MultiblockTarget(String manager, MultiblockData data, BlockEntity anchor,
                               MultiblockTarget.AnchorKind anchorKind, IMonitorValueProvider provider) {

    /**
     * This constructor is for Mekanism structure targets, which have no provider.
     */
    public MultiblockTarget(String manager, MultiblockData data, BlockEntity anchor, AnchorKind anchorKind) {
        this(manager, data, anchor, anchorKind, null);
    }

    /**
     * Structure targets are only valid while formed. Provider targets always
     * count as formed.
     */
    public boolean isFormed() {
        if (provider != null) {
            return true;
        }
        // The data object stays live after resolution, so this re-checks formation each time
        // instead of trusting the state at probe time.
        return data != null && data.isFormed();
    }

    public enum AnchorKind {
        BLOCK("casing, port or valve"),
        STRUCTURAL("structural block such as glass"),
        PROVIDER("block with a value provider");

        private final String label;

        AnchorKind(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }
}
