// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
