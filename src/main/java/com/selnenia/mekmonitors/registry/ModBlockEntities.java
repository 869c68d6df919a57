/*
 * Registers the monitor's block entity type in the mekmonitors namespace through a deferred
 * register, so the type is built only when registry events run.
 */
package com.selnenia.mekmonitors.registry;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "mekmonitors");

    /**
     * Valid only on the monitor block; the lambda delays ModBlocks.MONITOR.get() until blocks
     * exist.
     */
    public static final Supplier<BlockEntityType<MonitorBlockEntity>> MONITOR = BLOCK_ENTITIES.register("monitor",
            () -> BlockEntityType.Builder.of(MonitorBlockEntity::new, ModBlocks.MONITOR.get()).build(null));
}
