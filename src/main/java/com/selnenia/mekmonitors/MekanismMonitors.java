/*
 * Mod entry point that NeoForge builds with the mod event bus. It loads the config first, then
 * attaches the deferred registries and setup and network listeners to the mod bus. Create and
 * mekmissiles compat hooks are wired in only when those mods are loaded. Game-bus listeners
 * forward command registration, each server tick and each player logout into the command and
 * tablet-watcher code.
 */
package com.selnenia.mekmonitors;

import com.mojang.logging.LogUtils;
import com.selnenia.mekmonitors.command.MekanismMonitorsCommands;
import com.selnenia.mekmonitors.compat.create.CreateCompat;
import com.selnenia.mekmonitors.compat.mekmissiles.RadarProvider;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.data.MethodTables;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.registry.ModBlocks;
import com.selnenia.mekmonitors.registry.ModCreativeTabs;
import com.selnenia.mekmonitors.registry.ModDataComponents;
import com.selnenia.mekmonitors.registry.ModItems;
import com.selnenia.mekmonitors.server.TabletWatchers;

import java.io.IOException;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Mekanism Monitors entry point: registries, compat hooks and event listeners.
 */
@Mod(MekanismMonitors.MODID)
public class MekanismMonitors {
    public static final String MODID = "mekmonitors";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MekanismMonitors(IEventBus modEventBus, ModContainer modContainer) {
        // Runs before any registry or listener is attached, so the config is already in memory for
        // everything registered below.
        refreshConfig();

        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(ModNetwork::register);

        // The compat register calls are reached only behind these isLoaded checks, so nothing in
        // those packages runs when the other mod is absent.
        if (ModList.get().isLoaded("mekmissiles")) {
            RadarProvider.register();
        }
        if (ModList.get().isLoaded("create")) {
            CreateCompat.register(modEventBus);
        }

        // These go on the game bus rather than the mod bus because commands, server ticks and
        // logouts are fired there.
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(this::serverTick);
        // Stop a player's tablet watchers when they disconnect.
        NeoForge.EVENT_BUS.addListener(this::playerLoggedOut);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Build the method tables once during setup.
        event.enqueueWork(MethodTables::bootstrap);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        MekanismMonitorsCommands.register(event.getDispatcher());
    }

    private void serverTick(ServerTickEvent.Post event) {
        // Post fires after each server tick, so watchers advance once per tick.
        TabletWatchers.tick(event.getServer());
    }

    private void playerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Keyed by UUID, so a player who logs out leaves no running watcher behind.
        TabletWatchers.stop(event.getEntity().getUUID());
    }

    /** Reload the config into memory. */
    public static void refreshConfig() {
        // An IOException is logged and not rethrown, so mod construction goes on even when loading
        // fails.
        try {
            ModConfigs.registerConfigs();
            // Repair the config's section descriptions.
            ModConfigs.CONFIG.checkRepairConfigDescriptions();
        } catch (IOException e) {
            LOGGER.error("Failed to load the Mekanism Monitors config", e);
        }
    }
}
