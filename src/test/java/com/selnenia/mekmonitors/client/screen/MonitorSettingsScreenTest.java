/*
 * Drives the monitor settings screen on a two-cell wall with its master at (2, 66, -1) and a
 * member at (1, 66, -1). Using a cell opens the screen; the tests click buttons by label, type
 * into text field 0, then read the settings stored in the block entities. They cover Done writing
 * to every cell, the server refusing edits from a player out of reach or without access, sneak-use
 * turning the page, and Eject Card returning the card.
 */
package com.selnenia.mekmonitors.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.item.LinkCardItem;
import com.selnenia.mekmonitors.monitor.AlertRule;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.registry.ModItems;
import com.selnenia.mekmonitors.util.ClientBridge;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Multiblocks;

class MonitorSettingsScreenTest {
    @TempDir
    Path dir;

    private static final BlockPos MASTER = new BlockPos(2, 66, -1);
    private static final BlockPos MEMBER = new BlockPos(1, 66, -1);

    /**
     * Builds the wall, lets it form for one tick, and empties the hand so the uses that follow are
     * bare-handed.
     */
    private static TestWorld wall(Path dir) {
        TestWorld world = new TestWorld(dir);
        world.placeWall(1, 66, 2, 1);
        world.game.tick(1);
        world.game.hold(ItemStack.EMPTY);
        return world;
    }

    @Test
    void doneAppliesTheChosenSettingsToEveryCellOfTheWall() {
        TestWorld world = wall(dir);
        world.game.useOn(MEMBER, Direction.NORTH);
        assertTrue(world.game.screen() instanceof MonitorSettingsScreen);
        // The screen is opened on the member, yet the loop below expects the same values on both
        // cells.
        world.game.click("Accent: Mint");
        world.game.click("Auto-SCRAM: OFF");
        world.game.click("Shown");
        world.game.click("Above");
        world.game.type(0, "0");
        world.game.click("Done");
        assertNull(world.game.screen());
        for (BlockPos cell : new BlockPos[] {MASTER, MEMBER}) {
            MonitorSettings settings = world.monitor(cell).settings();
            assertEquals(1, settings.accent);
            assertTrue(settings.autoScram);
            assertTrue(settings.hidden.contains("getStatus"));
            assertEquals(new AlertRule(true, false, 11000), settings.alerts.get("getTemperature"));
        }

        // Typing appends to the field, so 11000 followed by the typed text reads 1.1e48. The
        // second, empty edit must leave that threshold untouched.
        for (String typed : new String[] {"00000000000000E+30", ""}) {
            world.game.useOn(MEMBER, Direction.NORTH);
            world.game.type(0, typed);
            world.game.click("Done");
            world.game.tick(1);
        }
        assertEquals(1.1e48, world.monitor(MASTER).settings().alerts.get("getTemperature").threshold(),
                "a long threshold is kept through an edit");
    }

    @Test
    void settingsNeedReachAndAccessAndSneakingTurnsThePage() {
        TestWorld world = wall(dir);
        // Standing at z = -14 puts the player out of reach, so Done changes nothing and the accent
        // stays 0.
        world.game.moveTo(world.level, 2.5, 66, -14, 0);
        ClientBridge.openMonitorSettings.accept(MASTER);
        world.game.click("Accent: Mint");
        world.game.click("Done");
        assertEquals(0, world.monitor(MASTER).settings().accent, "out of reach");

        world.game.moveTo(world.level, 2.5, 66, -4, 0);
        // Making the reactor private to a random owner makes the same edit fail with an access
        // message, even though the player is now close enough.
        Multiblocks.makePrivate(world.level, TestWorld.REACTOR, 5, UUID.randomUUID());
        ClientBridge.openMonitorSettings.accept(MASTER);
        world.game.click("Accent: Mint");
        world.game.click("Done");
        assertEquals(0, world.monitor(MASTER).settings().accent);
        assertEquals("You do not have access to that multiblock", world.lastMessage());

        // Sneak-using the member advances the page that the master stores.
        world.game.sneak(true);
        world.game.useOn(MEMBER, Direction.NORTH);
        world.game.sneak(false);
        assertEquals(1, world.monitor(MASTER).settings().page);
    }

    @Test
    void ejectGivesTheCardBack() {
        TestWorld world = wall(dir);
        // The first use inserts the held linked card. The second opens the screen, where Eject
        // Card puts it back in the hand with its link intact.
        world.game.hold(world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING));
        world.game.useOn(MEMBER, Direction.NORTH);
        world.game.tick(1);
        world.game.useOn(MEMBER, Direction.NORTH);
        world.game.click("Eject Card");
        assertTrue(world.monitor(MASTER).card().isEmpty());
        assertEquals(TestWorld.CASING, LinkCardItem.link(world.game.held()).pos());
    }
}
