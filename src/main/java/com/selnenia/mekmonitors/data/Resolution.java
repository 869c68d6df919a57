/*
 * Holds either a target or a failure message. isFound tests the target, not the message, so
 * callers should branch on it.
 */
package com.selnenia.mekmonitors.data;

/** Outcome of {@link MultiblockProbe#resolve(net.minecraft.world.level.Level, net.minecraft.core.BlockPos)}. */
public record Resolution(MultiblockTarget target, String failure) {

    public static Resolution found(MultiblockTarget target) {
        return new Resolution(target, "");
    }

    public static Resolution failed(String failure) {
        return new Resolution(null, failure);
    }

    public boolean isFound() {
        return target != null;
    }
}
