/*
 * Tracks which tablet link each player is viewing and streams that link's state to them. Each call
 * to watch starts or renews a watch. The server tick samples on a fixed interval, reads the link
 * from the tablet the player holds and sends the result. A per-player session and last state carry
 * over between samples and are dropped when the watch stops, expires, the player leaves or the
 * index changes.
 */
package com.selnenia.mekmonitors.server;

import com.selnenia.mekmonitors.data.ReaderSession;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.MonitorSampler;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.network.ModNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class TabletWatchers {
    /**
     * A watch expires 60 game ticks after its last renewal, so a viewer must call watch again
     * within three seconds to keep receiving updates.
     */
    private static final int WATCH_TICKS = 60;
    private static final int SAMPLE_TICKS = 10;

    /**
     * expires is an absolute game time in the player's level.
     */
    private record Watch(int index, long expires) {}

    private static final Map<UUID, Watch> WATCHES = new HashMap<>();
    private static final Map<UUID, ReaderSession> SESSIONS = new HashMap<>();
    private static final Map<UUID, MonitorState> LAST = new HashMap<>();
    private static final MonitorSettings DEFAULT_SETTINGS = new MonitorSettings();

    private TabletWatchers() {}

    public static void watch(ServerPlayer player, int index) {
        UUID uuid = player.getUUID();
        // A negative index is the signal to stop watching.
        if (index < 0) {
            stop(uuid);
            return;
        }
        Watch prev = WATCHES.get(uuid);
        // Switching to another link discards the old link's cached state and session, so the new
        // link is sampled from scratch.
        if (prev != null && prev.index() != index) {
            LAST.remove(uuid);
            SESSIONS.remove(uuid);
        }
        WATCHES.put(uuid, new Watch(index, player.serverLevel().getGameTime() + WATCH_TICKS));
    }

    public static void stop(UUID player) {
        WATCHES.remove(player);
        SESSIONS.remove(player);
        LAST.remove(player);
    }

    public static void tick(MinecraftServer server) {
        if (WATCHES.isEmpty()) return;
        long now = server.overworld().getGameTime();
        // Samples only when overworld time is a multiple of 10: for example 120 and 130, but not
        // 125.
        if (now % SAMPLE_TICKS != 0) return;
        Iterator<Map.Entry<UUID, Watch>> iterator = WATCHES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Watch> entry = iterator.next();
            UUID uuid = entry.getKey();
            ServerPlayer player = server.getPlayerList().getPlayer(uuid);
            if (player == null || player.serverLevel().getGameTime() > entry.getValue().expires()) {
                iterator.remove();
                SESSIONS.remove(uuid);
                LAST.remove(uuid);
                continue;
            }
            ItemStack stack = MultiblockTabletItem.held(player);
            List<LinkData> links = MultiblockTabletItem.links(stack);
            int index = entry.getValue().index();
            // An index past the end of the list is skipped without ending the watch, so sampling
            // resumes if links are added before the watch expires.
            if (index >= links.size()) continue;
            MonitorState previous = LAST.get(uuid);
            if (previous == null) previous = new MonitorState();
            ReaderSession session = SESSIONS.computeIfAbsent(uuid, unused -> new ReaderSession());
            MonitorSampler.Sample sample = MonitorSampler.sampleLink(player.serverLevel(), player.blockPosition(), links.get(index), true, previous, session, DEFAULT_SETTINGS);
            LAST.put(uuid, sample.state());
            ModNetwork.sendTabletState(player, index, sample.state());
        }
    }
}
