// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** Three coordinates, each absolute or "~" relative to the source's position. */
public record Coordinates(double x, boolean relativeX, double y, boolean relativeY, double z, boolean relativeZ) {
    public BlockPos getBlockPos(CommandSourceStack source) {
        return BlockPos.containing(relativeX ? source.getPosition().x() + x : x,
                relativeY ? source.getPosition().y() + y : y, relativeZ ? source.getPosition().z() + z : z);
    }
}
