/*
 * Checks the optional integrations with their mod loaded: TestWorld starts with the mod id each
 * test needs. As a Create display source, a monitor wall gives out its header, status and values
 * as text lines, with alerts coloured. The JEI plugin adds an information page for each of the
 * four items.
 */
package com.selnenia.mekmonitors.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.compat.jei.MekanismMonitorsJei;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.registry.ModItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class CompatTest {
    @TempDir
    Path dir;

    @Test
    void aDisplayLinkReadsTheWallsHeaderStatusAndValuesWithAlertsInRed() {
        TestWorld world = new TestWorld(dir, "create");
        world.placeWall(1, 66, 2, 1);
        // Raising the temperature to 1200 before the first tick puts the temperature row in alert,
        // and the display source colours that row red.
        world.reactor.heatCapacitor.setTemperature(1200);
        world.game.tick(1);
        DisplaySource source = DisplaySource.BY_BLOCK_ENTITY.get(ModBlockEntities.MONITOR.get());
        // The context points at the member cell (1, 66, -1), not the master, and still receives
        // the wall's text.
        DisplayLinkContext member = new DisplayLinkContext(world.level, new BlockPos(1, 66, -1));
        // A target of 3 rows gets exactly three lines: header, status and the first value.
        List<MutableComponent> lines = source.provideText(member, new DisplayTargetStats(3, 30));
        assertEquals(List.of("Fission Reactor", "Status: Active", "Temperature: 1.20 kK"),
                lines.stream().map(Component::getString).toList());
        assertEquals(TextColor.fromRgb(ChatFormatting.RED.getColor()), lines.get(2).getStyle().getColor());
        // Lines without an alert carry no colour of their own.
        assertEquals(null, lines.get(1).getStyle().getColor());

        // Unforming the reactor and waiting one ten-tick sample period replaces the values with a
        // not-formed line, even though five rows would fit.
        world.reactor.setFormed(false);
        world.game.tick(10);
        assertEquals(List.of("Fission Reactor", "Multiblock not formed"), source.provideText(member,
                new DisplayTargetStats(5, 30)).stream().map(Component::getString).toList());
    }

    @Test
    void jeiGetsAnInformationPageForEachItem() {
        new TestWorld(dir, "jei");
        // Pages come in the order monitor, link card, quantum link card, tablet. Each page's first
        // line must be translated text rather than a raw mekmonitors.jei. key.
        Map<ItemStack, List<Component>> pages = Game.jeiInfo(MekanismMonitorsJei.class);
        assertEquals(List.of(ModItems.MONITOR.get(), ModItems.LINK_CARD.get(), ModItems.QUANTUM_LINK_CARD.get(),
                ModItems.MULTIBLOCK_TABLET.get()), pages.keySet().stream().map(ItemStack::getItem).toList());
        for (List<Component> page : pages.values()) {
            assertTrue(!page.get(0).getString().startsWith("mekmonitors.jei."), page.get(0).getString());
        }
    }
}
