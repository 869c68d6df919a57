/*
 * A single JUnit test that starts a TestWorld twice in the same temporary directory. The first
 * start, with no optional mods, checks the written config file, the registered block, item, block
 * entity and data components, the creative tab order, the payload counts, the method table source,
 * and that no providers or display sources are hooked. The second start, with three extra mod ids,
 * checks that the radar provider and the display source appear and that the reload command
 * replies.
 */
package com.selnenia.mekmonitors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.api.MonitorApi;
import com.selnenia.mekmonitors.compat.mekmissiles.RadarProvider;
import com.selnenia.mekmonitors.data.MethodTables;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.registry.ModBlocks;
import com.selnenia.mekmonitors.registry.ModCreativeTabs;
import com.selnenia.mekmonitors.registry.ModDataComponents;
import com.selnenia.mekmonitors.registry.ModItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @TempDir
    Path dir;

    @Test
    void startRegistersEverythingAndHooksOnlyForLoadedMods() {
        new TestWorld(dir);
        // The default config is written under the temporary directory's config folder.
        assertTrue(Files.exists(dir.resolve("config/mekmonitorsconfig.properties")));
        assertEquals(ResourceLocation.parse("mekmonitors:monitor"), BuiltInRegistries.BLOCK.getKey(ModBlocks.MONITOR.get()));
        assertEquals(ModBlocks.MONITOR.get(), ModItems.MONITOR.get().getBlock());
        assertNotNull(ModBlockEntities.MONITOR.get());
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("mekmonitors:link")));
        assertNotNull(ModDataComponents.TABLET_LINKS.get());
        // The creative tab must list these four items in exactly this order.
        assertEquals(List.of(ModItems.MONITOR.get(), ModItems.LINK_CARD.get(), ModItems.QUANTUM_LINK_CARD.get(),
                ModItems.MULTIBLOCK_TABLET.get()), ModCreativeTabs.MEKMONITORS_TAB.get().getDisplayItems().stream()
                .map(ItemStack::getItem).toList());
        // These are exact payload counts for each value of the flag, so adding or removing a
        // payload means changing these numbers.
        assertEquals(5, NetworkRegistry.registered(true).size());
        assertEquals(2, NetworkRegistry.registered(false).size());
        assertEquals(MethodTables.Source.MEKMONITORS, MethodTables.source());
        assertTrue(MonitorApi.providers().isEmpty());
        assertNull(DisplaySource.BY_BLOCK_ENTITY.get(ModBlockEntities.MONITOR.get()));

        // The directory is reused, so this start finds the config file already there and reads it
        // instead of writing the defaults.
        TestWorld withMods = new TestWorld(dir, "mekmissiles", "create", "jei");
        assertTrue(MonitorApi.providers().get(0) instanceof RadarProvider);
        assertNotNull(DisplaySource.BY_BLOCK_ENTITY.get(ModBlockEntities.MONITOR.get()));
        // Checks the first reply line against the text that reload sends.
        assertEquals("Mekanism Monitors config reloaded", withMods.game.command("mekmonitors reload").get(0));
    }
}
