// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * A loopback connection: a payload is encoded with its stream codec into a byte buffer, decoded on
 * the other side and handed to the handler registered for it there, with that side's player.
 */
public final class NetworkRegistry {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler,
            boolean toServer) {
    }

    private static final Map<ResourceLocation, Registration> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
            IPayloadHandler<?> handler, boolean toServer) {
        PAYLOADS.put(type.id(), new Registration(codec, handler, toServer));
    }

    public static void clear() {
        PAYLOADS.clear();
    }

    /** The registered payload ids going to the server (true) or to the client (false). */
    public static java.util.List<ResourceLocation> registered(boolean toServer) {
        return PAYLOADS.entrySet().stream().filter(e -> e.getValue().toServer() == toServer)
                .map(Map.Entry::getKey).sorted().toList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        Registration registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler for " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StreamCodec codec = registration.codec();
        codec.encode(buffer, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException(buffer.readableBytes() + " bytes left after reading " + payload.type().id());
        }
        ((IPayloadHandler) registration.handler()).handle(decoded, new IPayloadContext() {
            @Override
            public Player player() { return receiver; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
