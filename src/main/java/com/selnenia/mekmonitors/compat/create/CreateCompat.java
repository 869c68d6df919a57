/*
 * Registers a monitor display source in Create's display-source registry and, once common setup
 * runs, maps the monitor block entity type to it so a Display Link reading a monitor uses that
 * source. register must be given the mod event bus before registries are built, because
 * commonSetup calls get on both holders.
 */
package com.selnenia.mekmonitors.compat.create;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;
import com.selnenia.mekmonitors.registry.ModBlockEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Wires the monitor into Create's Display Link system.
 */
public final class CreateCompat {
    private static final DeferredRegister<DisplaySource> DISPLAY_SOURCES =
            DeferredRegister.create(CreateRegistries.DISPLAY_SOURCE, "mekmonitors");

    public static final DeferredHolder<DisplaySource, MonitorDisplaySource> MONITOR =
            DISPLAY_SOURCES.register("monitor", MonitorDisplaySource::new);

    private CreateCompat() {
    }

    public static void register(IEventBus modEventBus) {
        DISPLAY_SOURCES.register(modEventBus);
        modEventBus.addListener(CreateCompat::commonSetup);
    }

    /**
     * The mapping is added as enqueued work, so the shared BY_BLOCK_ENTITY map is written on the
     * main thread and not from the parallel setup dispatch.
     */
    private static void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> DisplaySource.BY_BLOCK_ENTITY
                .add(ModBlockEntities.MONITOR.get(), MONITOR.get()));
    }
}
