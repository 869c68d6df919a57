// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.security;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A block that is not public lets in its owner alone. */
public interface IBlockSecurityUtils {
    IBlockSecurityUtils INSTANCE = new IBlockSecurityUtils() { };

    default boolean canAccess(Player player, Level level, BlockPos pos) {
        return canAccess(player.getUUID(), level, pos);
    }

    default boolean canAccess(UUID player, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof ISecurityObject secured && secured.getSecurityMode() != SecurityMode.PUBLIC) {
            return player != null && player.equals(secured.getOwnerUUID());
        }
        return true;
    }
}
