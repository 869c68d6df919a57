// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.neoforge.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    /** Each connected server player's client-side player. */
    private static final Map<ServerPlayer, LocalPlayer> CONNECTIONS = new HashMap<>();
    private static ServerPlayer connected;

    private PacketDistributor() {
    }

    /** Called by the stand-in game when the client's player joins. */
    public static void connect(ServerPlayer server, LocalPlayer client) {
        CONNECTIONS.put(server, client);
        connected = server;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (Minecraft.getInstance() == null || connected == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        NetworkRegistry.deliver(payload, connected, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer client = CONNECTIONS.get(player);
        if (client != null) {
            NetworkRegistry.deliver(payload, client, false);
        }
    }
}
