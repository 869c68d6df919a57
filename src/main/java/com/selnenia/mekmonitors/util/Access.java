/*
 * Wraps Mekanism's block security check and first refuses any position that is not loaded, so the
 * check never reaches an unloaded block. One overload takes a live player and the other takes only
 * a player UUID.
 */
package com.selnenia.mekmonitors.util;

import java.util.UUID;

import mekanism.api.security.IBlockSecurityUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class Access {
    private Access() {}

    public static boolean canAccess(Player player, Level level, BlockPos pos) {
        if (!level.isLoaded(pos)) return false;
        return IBlockSecurityUtils.INSTANCE.canAccess(player, level, pos);
    }

    public static boolean canAccess(UUID playerId, Level level, BlockPos pos) {
        if (!level.isLoaded(pos)) return false;
        return IBlockSecurityUtils.INSTANCE.canAccess(playerId, level, pos);
    }
}
