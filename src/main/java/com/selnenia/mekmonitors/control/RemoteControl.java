/*
 * Runs one player-requested control on a multiblock, found either through the monitor wall the
 * player stands near or through a link stored on the held tablet. handle checks in a fixed order:
 * config switch, locating the target, loaded chunk, formed multiblock, catalog plus config
 * allowlist, then access, and it returns the first failure as a translatable message. Dangerous
 * actions use the shared ARMED map: a call with arm set records a deadline, and a later call
 * without it must arrive in time. The method is then bound from the target's data, called and
 * logged. autoScram is a shorter path used for alerts.
 */
package com.selnenia.mekmonitors.control;

import com.selnenia.mekmonitors.MekanismMonitors;
import com.selnenia.mekmonitors.advancement.ModAdvancements;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.data.MekMethodTable;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.data.MultiblockProbe;
import com.selnenia.mekmonitors.data.MultiblockReader;
import com.selnenia.mekmonitors.data.MultiblockTarget;
import com.selnenia.mekmonitors.data.Resolution;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.util.Access;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mekanism.common.integration.computer.BoundMethodHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Executes a control on a multiblock, on behalf of a player and through a monitor block or a
 * linked tablet.
 *
 * The feature must be switched on, the action must be in the catalog and allowed by the config,
 * and the player must have access at the target position. Dangerous actions must be armed
 * first and then confirmed within {@link #ARM_TICKS} ticks.
 */
public final class RemoteControl {

    /**
     * Any source other than SOURCE_MONITOR takes the tablet path in locate.
     */
    public static final int SOURCE_MONITOR = 0;
    public static final int SOURCE_TABLET = 1;

    /**
     * Confirmation window in game ticks, counted from the arming click.
     */
    private static final int ARM_TICKS = 100;
    /**
     * Base reach in blocks from the master monitor block, widened by the wall size in locate.
     */
    private static final double MONITOR_REACH = 8.0D;

    /** Pending confirmations: "player|dimension|pos|method" -> the game time it expires at. */
    private static final Map<String, Long> ARMED = new HashMap<>();

    /**
     * message is shown to the player; success is also true when a dangerous action was only armed,
     * not run.
     */
    public record Result(boolean success, Component message) {
    }

    /**
     * Either failure is set and the other fields are null, or failure is null and level, pos and
     * remote describe the target. remote is true for tablet links and comes from the monitor state
     * otherwise.
     */
    private record Located(ServerLevel level, BlockPos pos, boolean remote, Component failure) {
    }

    private RemoteControl() {
    }

    /**
     * @param arm whether the click arms a pending dangerous action instead of executing it.
     */
    public static Result handle(ServerPlayer player, int source, BlockPos monitorPos, int linkIndex,
            String method, double argument, boolean arm) {
        if (!ModConfigs.REMOTE_CONTROL_ENABLED) {
            return fail("mekmonitors.control.result.disabled");
        }
        Located located = locate(player, source, monitorPos, linkIndex);
        if (located.failure() != null) {
            return new Result(false, located.failure());
        }
        ServerLevel level = located.level();
        BlockPos pos = located.pos();
        if (!level.isLoaded(pos)) {
            return fail("mekmonitors.control.result.unloaded");
        }

        Resolution resolution = MultiblockProbe.resolve(level, pos);
        if (!resolution.isFound() || resolution.target().data() == null) {
            return fail("mekmonitors.control.result.no_target");
        }
        MultiblockTarget target = resolution.target();
        if (!target.isFormed()) {
            return fail("mekmonitors.control.result.not_formed");
        }

        ControlCatalog.ControlAction action = ControlCatalog.find(target.manager(), method);
        if (action == null || !allowed(method)) {
            return fail("mekmonitors.control.result.not_allowed");
        }
        if (!Access.canAccess(player, level, pos)) {
            return fail("mekmonitors.control.result.access_denied");
        }

        // Actions that are not dangerous ignore arm and run at once. The key covers player,
        // dimension, position and method, so arming activate on one reactor confirms nothing else,
        // and arming again overwrites the deadline.
        if (action.dangerous()) {
            String armKey = player.getUUID() + "|" + level.dimension().location() + "|" + pos.asLong() + "|" + method;
            long now = level.getGameTime();
            if (arm) {
                ARMED.put(armKey, now + ARM_TICKS);
                return new Result(true, Component.translatable("mekmonitors.control.result.armed"));
            }
            // remove makes each arming good for one confirmation attempt, and drops an expired
            // entry as well. Armed at game time 1000, the deadline is 1100: a confirm at 1100
            // runs, one at 1101 gets arm_first.
            Long until = ARMED.remove(armKey);
            if (until == null || until < now) {
                return fail("mekmonitors.control.result.arm_first");
            }
        }

        // The catalog's argument count picks the overload bound, and argument is ignored for
        // zero-argument actions.
        MekMethodTable table = MekMethodTable.bind(target.data());
        BoundMethodHolder.BoundMethodData<?> bound = table.find(method, action.arguments());
        if (bound == null) {
            return fail("mekmonitors.control.result.not_available");
        }
        MonitorValue result = action.arguments() == 0 ? MultiblockReader.call(bound)
                : MultiblockReader.call(bound, argument);
        String where = level.dimension().location() + " " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
        if (result instanceof MonitorValue.Failure failure) {
            MekanismMonitors.LOGGER.info("[Mekanism Monitors] {} tried {} on {} at {}: {}",
                    player.getGameProfile().getName(), method, target.manager(), where, failure.message());
            return new Result(false, Component.literal(failure.message()));
        }
        // Logged as, for example, "setBurnRate(2.5)" for a one-argument call and "scram()"
        // otherwise.
        String call = method + "()";
        if (action.arguments() > 0) {
            call = method + "(" + argument + ")";
        }
        MekanismMonitors.LOGGER.info("[Mekanism Monitors] {} ran {} on {} at {}",
                player.getGameProfile().getName(), call, target.manager(), where);
        // Tablet links always count as remote; for a monitor the flag comes from its stored state.
        if ("scram".equals(method) && located.remote()) {
            ModAdvancements.award(player, "remote_scram");
        }
        return new Result(true, Component.translatable("mekmonitors.control.result.done"));
    }

    /**
     * SCRAM by a monitor whose alert fired, without arming.
     */
    public static boolean autoScram(MultiblockTarget target, BlockPos monitorPos) {
        // Only data and formation are checked here. The config switch, allowlist, catalog, access
        // and arming that handle applies are not. The method returns false if the target is not
        // formed, has no scram method or the call fails.
        if (target.data() == null || !target.isFormed()) {
            return false;
        }
        BoundMethodHolder.BoundMethodData<?> bound = MekMethodTable.bind(target.data()).find("scram", 0);
        if (bound == null) {
            return false;
        }
        MonitorValue result = MultiblockReader.call(bound);
        if (result instanceof MonitorValue.Failure failure) {
            MekanismMonitors.LOGGER.info("[Mekanism Monitors] Auto-SCRAM by the monitor at {} failed: {}", monitorPos, failure.message());
            return false;
        }
        MekanismMonitors.LOGGER.info("[Mekanism Monitors] Auto-SCRAM by the monitor at {}", monitorPos);
        return true;
    }

    private static boolean allowed(String method) {
        // Entries are trimmed, so "activate, scram" still allows scram; matching is otherwise
        // exact and case-sensitive.
        for (String entry : ModConfigs.REMOTE_CONTROL_METHODS.split(",")) {
            if (entry.trim().equals(method)) {
                return true;
            }
        }
        return false;
    }

    private static Located locate(ServerPlayer player, int source, BlockPos monitorPos, int linkIndex) {
        ServerLevel origin = player.serverLevel();
        if (source == SOURCE_MONITOR) {
            // The monitor must be in the player's current level; its master holds the wall's size
            // and the target used below.
            if (!(origin.isLoaded(monitorPos) && origin.getBlockEntity(monitorPos) instanceof MonitorBlockEntity monitor)) {
                return failure("mekmonitors.control.result.no_monitor");
            }
            MonitorBlockEntity master = monitor.master();
            // Reach grows with the size of the monitor wall.
            double reach = MONITOR_REACH + Math.max(master.groupWidth(), master.groupHeight());
            // Distance is measured to the centre of the master block and compared squared. A wall
            // 3 wide and 2 tall gives reach 11, so the limit is 121.
            BlockPos center = master.getBlockPos();
            if (player.distanceToSqr(center.getX() + 0.5D, center.getY() + 0.5D, center.getZ() + 0.5D) > reach * reach) {
                return failure("mekmonitors.control.result.too_far");
            }
            MonitorState state = master.state();
            if (!state.hasTarget()) {
                return failure("mekmonitors.control.result.no_target");
            }
            // A dimension string that doesn't parse, or names no level the server has, fails with
            // the same no_target key as a missing target.
            ResourceLocation dimension = ResourceLocation.tryParse(state.targetDimension);
            if (dimension == null) {
                return failure("mekmonitors.control.result.no_target");
            }
            ServerLevel level = origin.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
            if (level == null) {
                return failure("mekmonitors.control.result.no_target");
            }
            return new Located(level, state.targetPos, state.remote, null);
        }

        // linkIndex selects among the held tablet's links and must be within range, with negatives
        // rejected.
        ItemStack tablet = MultiblockTabletItem.held(player);
        List<LinkData> links = MultiblockTabletItem.links(tablet);
        if (linkIndex < 0 || linkIndex >= links.size()) {
            return failure("mekmonitors.control.result.no_target");
        }
        LinkData link = links.get(linkIndex);
        ServerLevel level = origin.getServer().getLevel(link.levelKey());
        if (level == null) {
            return failure("mekmonitors.control.result.no_target");
        }
        // Levels are compared by identity; this cross-dimension check is made only on the tablet
        // path.
        if (level != origin && !ModConfigs.REMOTE_CROSS_DIMENSION) {
            return failure("mekmonitors.status.wrong_dimension");
        }
        return new Located(level, link.pos(), true, null);
    }

    private static Located failure(String key) {
        return new Located(null, null, false, Component.translatable(key));
    }

    private static Result fail(String key) {
        return new Result(false, Component.translatable(key));
    }
}
