/*
 * Wires the mod's packets to their handlers and holds the server-side checks they share. register
 * declares five client-to-server payloads and two server-to-client ones, and every handler defers
 * its work with enqueueWork so it runs on the game thread. Monitor settings and actions first
 * resolve the group master through reachableMaster, and settings changes and card ejection must
 * also pass mayConfigure. Control requests go to RemoteControl and the result is sent back, while
 * tablet watch and edit requests act on the tablet watchers or the held tablet.
 */
package com.selnenia.mekmonitors.network;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.client.ClientHooks;
import com.selnenia.mekmonitors.control.RemoteControl;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.server.TabletWatchers;
import com.selnenia.mekmonitors.util.Access;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads and routes them. */
public final class ModNetwork {
    /** Payload protocol version; client/server mismatches are rejected. */
    public static final String PROTOCOL = "1";

    /** Base reach to a monitor group's master, extended by the group's size. */
    private static final double REACH = 8.0;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModNetwork() {
    }

    /**
     * Called with NeoForge's payload registration event; the versioned registrar tags every
     * channel with PROTOCOL, and playToServer or playToClient fixes the direction each payload may
     * travel.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("mekmonitors").versioned(PROTOCOL);
        registrar.playToServer(MonitorSettingsPayload.TYPE, MonitorSettingsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> handleSettings(payload, context.player())));
        registrar.playToServer(MonitorActionPayload.TYPE, MonitorActionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> handleAction(payload, context.player())));
        registrar.playToServer(ControlPayload.TYPE, ControlPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> handleControl(payload, context.player())));
        registrar.playToServer(TabletWatchPayload.TYPE, TabletWatchPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> handleWatch(payload, context.player())));
        registrar.playToServer(TabletEditPayload.TYPE, TabletEditPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> handleEdit(payload, context.player())));
        registrar.playToClient(ControlResultPayload.TYPE, ControlResultPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ClientHooks.controlResult(payload.success(), payload.message())));
        // The game time is read from the client's level when the queued work runs, not when the
        // packet arrived.
        registrar.playToClient(TabletStatePayload.TYPE, TabletStatePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ClientHooks.tabletState(payload.index(), payload.state(),
                                context.player().level().getGameTime())));
    }

    /** Sends a payload from the client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /** Pushes one tablet's state to a single player. */
    public static void sendTabletState(ServerPlayer player, int index, MonitorState state) {
        // Serializes the state with save and sends it with the index the client uses to place it.
        PacketDistributor.sendToPlayer(player, new TabletStatePayload(index, state.save()));
    }

    /** The master of the monitor group at {@code pos}, if it is loaded and within reach. */
    private static MonitorBlockEntity reachableMaster(Player player, BlockPos pos) {
        // Returns null when not on a server level, when pos is not loaded, or when no monitor
        // block entity stands there.
        if (!(player.level() instanceof ServerLevel level) || !level.isLoaded(pos)
                || !(level.getBlockEntity(pos) instanceof MonitorBlockEntity monitor)) {
            return null;
        }
        // Any block of the group is accepted; distance is measured from the master instead.
        MonitorBlockEntity master = monitor.master();
        // Reach grows with the larger side of the group: a 4-wide, 2-high group allows 8 + 4 = 12
        // blocks from the master's block center, compared squared (144) so no square root is
        // needed.
        double reach = REACH + Math.max(master.groupWidth(), master.groupHeight());
        BlockPos center = master.getBlockPos();
        if (player.distanceToSqr(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5)
                > reach * reach) {
            return null;
        }
        return master;
    }

    /**
     * Whether {@code player} may reconfigure {@code master}: with the target loaded,
     * the player needs access to it; with it unloaded, only the player who linked
     * the card may. Monitors without a resolvable target are open to anyone.
     */
    private static boolean mayConfigure(Player player, MonitorBlockEntity master) {
        MonitorState state = master.state();
        // No target, or not running on a server level, means no restriction.
        if (!(state.hasTarget() && player.level() instanceof ServerLevel origin)) {
            return true;
        }
        // An unparsable dimension string and a dimension the server does not know both fall back
        // to allowing the change.
        ResourceLocation dimension = ResourceLocation.tryParse(state.targetDimension);
        if (dimension == null) {
            return true;
        }
        ServerLevel level = origin.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
        if (level == null) {
            return true;
        }
        // With the target loaded, Access.canAccess decides for that block in its own dimension; a
        // denial shows a red message on the action bar.
        if (level.isLoaded(state.targetPos)) {
            if (Access.canAccess(player, level, state.targetPos)) {
                return true;
            }
            player.displayClientMessage(Component.translatable("mekmonitors.message.access_denied")
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        // Unloaded target: only the card's linker is trusted.
        LinkData link = master.cardLink();
        // A missing card link also denies, since there is no linker to compare against.
        if (link != null && link.linker().equals(player.getUUID())) {
            return true;
        }
        player.displayClientMessage(Component.translatable("mekmonitors.message.target_unloaded")
                .withStyle(ChatFormatting.RED), true);
        return false;
    }

    /**
     * Non-server players are ignored; otherwise the result of RemoteControl.handle is sent back
     * whether it succeeded or not.
     */
    private static void handleControl(ControlPayload payload, Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        RemoteControl.Result result = RemoteControl.handle(serverPlayer, payload.source(), payload.pos(),
                payload.link(), payload.method(), payload.argument(), payload.arm());
        PacketDistributor.sendToPlayer(serverPlayer,
                new ControlResultPayload(result.success(), result.message()));
    }

    private static void handleWatch(TabletWatchPayload payload, Player player) {
        // Only server players are registered; the index goes to TabletWatchers as sent.
        if (player instanceof ServerPlayer serverPlayer) {
            TabletWatchers.watch(serverPlayer, payload.index());
        }
    }

    /** Removes a single entry from the held tablet's link list. */
    private static void handleEdit(TabletEditPayload payload, Player player) {
        ItemStack stack = MultiblockTabletItem.held(player);
        if (stack.isEmpty() || payload.action() != TabletEditPayload.REMOVE) {
            return; // nothing held, or an unknown action
        }
        // Edits a mutable copy and writes it back with setLinks only after a removal; an index
        // outside 0 to size-1 changes nothing, so with three links index 3 is ignored and index 1
        // removes the middle entry.
        List<LinkData> links = new ArrayList<>(MultiblockTabletItem.links(stack));
        if (payload.index() >= 0 && payload.index() < links.size()) {
            links.remove(payload.index());
            MultiblockTabletItem.setLinks(stack, links);
        }
    }

    private static void handleSettings(MonitorSettingsPayload payload, Player player) {
        // Settings reach the master only after the reach and permission checks;
        // MonitorSettings.load turns the client's tag into settings.
        MonitorBlockEntity master = reachableMaster(player, payload.pos());
        if (master == null || !mayConfigure(player, master)) {
            return;
        }
        master.applySettings(MonitorSettings.load(payload.settings()));
    }

    private static void handleAction(MonitorActionPayload payload, Player player) {
        MonitorBlockEntity master = reachableMaster(player, payload.pos());
        if (master == null) {
            return;
        }
        // Any other action code matches neither branch and does nothing; EJECT_CARD also needs
        // mayConfigure, which sends its own denial message.
        if (payload.action() == MonitorActionPayload.NEXT_PAGE) {
            // Paging needs no permission check.
            master.nextPage();
        } else if (payload.action() == MonitorActionPayload.EJECT_CARD
                && mayConfigure(player, master)) {
            master.ejectCard(player);
        }
    }
}
