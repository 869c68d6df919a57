/*
 * Produces one screen reading per call as a MonitorState paired with the structure it came from. A
 * seated card routes through sampleLink, which applies dimension, range, load and access gates
 * before probing the linked position; without a card, the block behind each screen member is
 * probed. Successful probes end in read, which turns a reader snapshot into filtered, rounded
 * values, alerts and a control flag. The prior state is threaded through so that unloaded links
 * keep old values and alert evaluation sees the previous alerts.
 */
package com.selnenia.mekmonitors.monitor;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.control.ControlCatalog;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.data.MultiblockProbe;
import com.selnenia.mekmonitors.data.MultiblockReader;
import com.selnenia.mekmonitors.data.MultiblockTarget;
import com.selnenia.mekmonitors.data.ReaderSession;
import com.selnenia.mekmonitors.data.Resolution;
import com.selnenia.mekmonitors.data.Snapshot;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.util.Access;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/** A seated card samples only its linked target; otherwise the first block behind the screen that resolves to a structure is read. */
public final class MonitorSampler {

    /**
     * target is null whenever no structure was resolved, including the unloaded-link case that
     * still carries old values.
     */
    public record Sample(MonitorState state, MultiblockTarget target) {}

    private MonitorSampler() {}

    public static Sample sampleMonitor(MonitorBlockEntity master, ServerLevel level, MonitorState prior,
                                       ReaderSession session) {
        MonitorSettings settings = master.settings();
        // A seated card that holds no link reports CARD_EMPTY rather than falling back to the
        // blocks behind the screen.
        if (!master.card().isEmpty()) {
            LinkData link = master.cardLink();
            if (link == null) {
                return status(MonitorStatus.CARD_EMPTY, true);
            }
            return sampleLink(level, master.getBlockPos(), link, master.cardQuantum(), prior, session,
                    settings);
        }
        // Probe order follows master.members(), and the first member whose rear neighbor resolves
        // wins, so a screen spanning two structures shows whichever is met first.
        Direction screenBack = master.facing().getOpposite();
        for (BlockPos member : master.members()) {
            BlockPos neighbor = member.relative(screenBack);
            // Neighbors in chunks that are not loaded are skipped rather than probed.
            if (!level.isLoaded(neighbor)) {
                continue;
            }
            Resolution resolution = MultiblockProbe.resolve(level, neighbor);
            if (resolution.isFound()) {
                return read(level, resolution.target(), neighbor, false, prior, session,
                        settings);
            }
        }
        return status(MonitorStatus.NO_SOURCE, false);
    }

    /** Sample through a linked card: cross-dimension links need a quantum card and the config flag; quantum skips the range gate. */
    public static Sample sampleLink(ServerLevel origin, BlockPos originPos, LinkData link, boolean quantum,
                                    MonitorState prior, ReaderSession session,
                                    MonitorSettings settings) {
        ServerLevel target = origin.getServer().getLevel(link.levelKey());
        if (target == null) {
            return status(MonitorStatus.TARGET_GONE, true);
        }
        // A different level instance means a different dimension, which only quantum cards may
        // cross, and only with the config flag on. The range gate applies only within one
        // dimension, and a max distance of zero or less disables it.
        if (target != origin) {
            if (!quantum || !ModConfigs.REMOTE_CROSS_DIMENSION) {
                return status(MonitorStatus.WRONG_DIMENSION, true);
            }
        } else if (!quantum && ModConfigs.REMOTE_MAX_DISTANCE > 0) {
            double max = ModConfigs.REMOTE_MAX_DISTANCE;
            // Squared distances are compared, which avoids a square root: with a max of 64 the
            // limit is 4096, so a target 70 blocks away on one axis (4900) is out of range.
            if (originPos.distSqr(link.pos()) > max * max) {
                return status(MonitorStatus.OUT_OF_RANGE, true);
            }
        }
        // Checked before access and probing, so an unloaded target keeps its last values under
        // UNLOADED instead of dropping to TARGET_GONE.
        if (!target.isLoaded(link.pos())) {
            // Keeps the last reading while the target is unloaded.
            MonitorState state = carryOver(prior);
            state.status = MonitorStatus.UNLOADED;
            state.remote = true;
            state.targetDimension = link.dimension().toString();
            state.targetPos = link.pos();
            // Falls back to the manager stored in the link when no earlier reading carried one.
            if (state.manager.isEmpty()) {
                state.manager = link.manager();
            }
            return new Sample(state, null);
        }
        // Access is checked for the player recorded as the link's creator. A denied state keeps no
        // values or target position, so hasTarget is false.
        if (!Access.canAccess(link.linker(), target, link.pos())) {
            MonitorState state = new MonitorState();
            state.status = MonitorStatus.ACCESS_DENIED;
            state.remote = true;
            state.manager = link.manager();
            return new Sample(state, null);
        }
        Resolution resolution = MultiblockProbe.resolve(target, link.pos());
        // A loaded position that no longer resolves to a structure is treated as gone, keeping
        // only the link's manager.
        if (!resolution.isFound()) {
            MonitorState state = new MonitorState();
            state.status = MonitorStatus.TARGET_GONE;
            state.remote = true;
            state.manager = link.manager();
            return new Sample(state, null);
        }
        return read(target, resolution.target(), link.pos(), true, prior, session, settings);
    }

    private static Sample read(ServerLevel level, MultiblockTarget target, BlockPos targetPos, boolean remote,
                               MonitorState prior, ReaderSession session,
                               MonitorSettings settings) {
        MultiblockReader.Reading reading = MultiblockReader.read(target, level.getGameTime(), session);
        Snapshot snapshot = reading.snapshot();
        MonitorState state = new MonitorState();
        state.manager = snapshot.manager();
        state.remote = remote;
        state.targetDimension = level.dimension().location().toString();
        state.targetPos = targetPos.immutable();
        state.lastSeen = level.getGameTime();
        // An unformed structure still returns its target and identity, but no dimensions, values
        // or alerts.
        if (!snapshot.formed()) {
            state.status = MonitorStatus.NOT_FORMED;
            return new Sample(state, target);
        }
        state.status = MonitorStatus.OK;
        state.length = snapshot.length();
        state.width = snapshot.width();
        state.height = snapshot.height();
        // all keeps snapshot order and holds every non-container value, hidden ones included, and
        // alerts are evaluated against this full map.
        Map<String, MonitorValue> all = new LinkedHashMap<>();
        for (Snapshot.Entry entry : snapshot.entries()) {
            // Container rows share their keys with the values derived from them, which are the
            // ones shown. Otherwise, when a key repeats, the first entry wins.
            if (entry.group() != Snapshot.Group.CONTAINER) {
                all.putIfAbsent(entry.key(), entry.value());
            }
        }
        // Only catalog keys that are not hidden are copied into the state, and state.put rounds
        // each one.
        List<CatalogEntry> entries = MonitorCatalog.entries(snapshot.manager(), snapshot.entries());
        // Keys without a value are left out rather than filled with zeros.
        for (String key : MonitorCatalog.syncedKeys(entries, settings.hidden)) {
            MonitorValue value = all.get(key);
            if (value != null) {
                state.put(key, value);
            }
        }
        // prior.alerts is dereferenced, so prior must be a non-null state even on the first
        // sample.
        state.alerts.addAll(AlertEvaluator.evaluate(entries, all, settings, prior.alerts));
        // Control requires the config flag, reader data on the target and at least one action for
        // this manager.
        state.controllable = ModConfigs.REMOTE_CONTROL_ENABLED && target.data() != null
                && !ControlCatalog.actions(snapshot.manager()).isEmpty();
        return new Sample(state, target);
    }

    /**
     * Copies identity, dimensions, values and lastSeen, but neither alerts nor status, and forces
     * controllable off while the target is unloaded.
     */
    private static MonitorState carryOver(MonitorState prior) {
        MonitorState state = new MonitorState();
        state.manager = prior.manager;
        state.length = prior.length;
        state.width = prior.width;
        state.height = prior.height;
        state.values.putAll(prior.values);
        state.lastSeen = prior.lastSeen;
        state.controllable = false;
        return state;
    }

    private static Sample status(MonitorStatus status, boolean remote) {
        MonitorState state = new MonitorState();
        state.status = status;
        state.remote = remote;
        return new Sample(state, null);
    }
}
