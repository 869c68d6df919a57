/*
 * Checks the multiblock tablet, which holds up to four links. The first test links two fission
 * reactors and opens TabletScreen with use. It then switches the shown reactor by clicking,
 * removes a link and SCRAMs the remaining reactor through ControlScreen. The second fills the
 * tablet, has a fifth link refused, and shows that relinking a position already held replaces that
 * link without adding one.
 */
package com.selnenia.mekmonitors.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.client.screen.ControlScreen;
import com.selnenia.mekmonitors.client.screen.TabletScreen;
import com.selnenia.mekmonitors.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import mekanism.generators.common.content.fission.FissionReactorMultiblockData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Drawn;
import standin.Multiblocks;

class TabletTest {
    @TempDir
    Path dir;

    /**
     * Reduces the rendered screen to its plain strings.
     */
    private static List<String> screen(TestWorld world) {
        return world.game.renderScreen().texts().stream().map(Drawn.Text::text).toList();
    }

    @Test
    void theTabletWatchesTheChosenLinkRemovesLinksAndControlsRemotely() {
        TestWorld world = new TestWorld(dir);
        FissionReactorMultiblockData second = new FissionReactorMultiblockData();
        // A second reactor at 10, 64, 0 at 420 K, so its readings differ from the 650 K of the
        // TestWorld reactor.
        Multiblocks.build(world.level, new BlockPos(10, 64, 0), 5, FissionReactorMultiblockData.MANAGER, second);
        second.heatCapacitor.setTemperature(420);
        ItemStack tablet = world.linkedCard(new ItemStack(ModItems.MULTIBLOCK_TABLET.get()), TestWorld.CASING);
        // Linking the same tablet again adds a second link instead of replacing the first.
        world.linkedCard(tablet, new BlockPos(12, 66, 0));
        assertEquals(2, MultiblockTabletItem.links(tablet).size());

        world.game.use();
        assertTrue(world.game.screen() instanceof TabletScreen);
        // Before any tick the screen has nothing to show.
        assertTrue(screen(world).contains("Waiting for data..."));
        world.game.tick(10);
        // The first link's reactor is shown first; the supplier prints the whole screen when the
        // check fails.
        assertTrue(screen(world).contains("650.00 K"), () -> screen(world).toString());
        // After this click and ten ticks the screen shows 420 K, the second reactor.
        world.game.click("Fission Reactor");
        world.game.tick(10);
        assertTrue(screen(world).contains("420.00 K"), () -> screen(world).toString());

        // Remove drops the link on screen, the second reactor, leaving only the casing link on the
        // held tablet.
        world.game.click("Remove");
        assertEquals(List.of(TestWorld.CASING), MultiblockTabletItem.links(world.game.held()).stream()
                .map(link -> link.pos()).toList());
        world.game.tick(10);
        world.game.click("Remote Control");
        assertTrue(world.game.screen() instanceof ControlScreen);
        world.game.click("SCRAM");
        assertFalse(world.reactor.active);
        // A SCRAM from the tablet grants only remote_scram.
        assertEquals(List.of(ResourceLocation.parse("mekmonitors:remote_scram")),
                world.game.player.getAdvancements().done());
    }

    @Test
    void aTabletHoldsFourLinksAndRelinksInPlace() {
        TestWorld world = new TestWorld(dir);
        ItemStack tablet = new ItemStack(ModItems.MULTIBLOCK_TABLET.get());
        // Four links at x 0 to 3 fill the tablet.
        for (int x = 0; x < 4; x++) {
            world.linkedCard(tablet, new BlockPos(x, 65, 0));
        }
        world.linkedCard(tablet, new BlockPos(4, 65, 0));
        assertEquals("The tablet is full (4 links)", world.lastMessage());
        // This position is already linked, so it is accepted and the count stays at four.
        world.linkedCard(tablet, new BlockPos(0, 65, 0));
        assertEquals("Linked to Fission Reactor at 0, 65, 0", world.lastMessage());
        assertEquals(4, MultiblockTabletItem.links(tablet).size());
        // Tooltip line index 1 carries the link count.
        assertEquals("Links: 4/4", tablet.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList().get(1));
    }
}
