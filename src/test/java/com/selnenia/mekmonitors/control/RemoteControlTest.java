/*
 * Checks remote control of the fission reactor that TestWorld builds, through the monitor at
 * MONITOR, first by clicking through the client ControlScreen and then by calling
 * RemoteControl.handle directly. Each test builds its own world in the JUnit temporary directory
 * through world(), which places the monitor and ticks once so it has sampled before any screen or
 * call uses it. The second test stacks its failing conditions one on another, so the expected
 * messages also show which check wins: the server switch before distance, and distance before
 * access.
 */
package com.selnenia.mekmonitors.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.client.ClientHooks;
import com.selnenia.mekmonitors.client.screen.ControlScreen;
import com.selnenia.mekmonitors.config.ModConfigs;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Drawn;
import standin.Multiblocks;

class RemoteControlTest {
    @TempDir
    Path dir;

    /**
     * One block north of the reactor casing at 2, 66, 0, so this monitor reads the reactor
     * directly without a card.
     */
    private static final BlockPos MONITOR = new BlockPos(2, 66, -1);

    /**
     * The single tick gives the new monitor a state before the tests open screens or call handle.
     */
    private static TestWorld world(Path dir) {
        TestWorld world = new TestWorld(dir);
        world.placeMonitor(MONITOR);
        world.game.tick(1);
        return world;
    }

    /**
     * Reduces the rendered screen to its plain strings so messages can be matched with contains.
     */
    private static List<String> screen(TestWorld world) {
        return world.game.renderScreen().texts().stream().map(Drawn.Text::text).toList();
    }

    @Test
    void theControlScreenScramsArmsAndConfirmsAndSetsTheBurnRate() {
        TestWorld world = world(dir);
        world.game.hold(ItemStack.EMPTY);
        world.game.useOn(MONITOR, Direction.NORTH);
        world.game.click("Remote Control");
        assertTrue(world.game.screen() instanceof ControlScreen);
        world.game.click("SCRAM");
        assertFalse(world.reactor.active);
        assertTrue(screen(world).contains("Done"));
        // The result time must fall within the last second on Util.getMillis, the clock the screen
        // reads; a stamp from another clock would fail the range.
        long ago = Util.getMillis() - ClientHooks.lastResultTime();
        assertTrue(ago >= 0 && ago < 1000, "the result is stamped on the clock the screen reads");

        world.game.click("Activate");
        assertFalse(world.reactor.active, "the first press only arms");
        assertTrue(screen(world).contains("Armed: press again to confirm"));
        // The second press matches the button's new label, which is what confirms the arming.
        world.game.click("Confirm Activate?");
        assertTrue(world.reactor.active);

        world.game.type(0, "5");
        world.game.click("Set Burn Rate");
        assertEquals(5, world.reactor.burnRate);
        // The error quotes 50.00, so the field still held the earlier 5 with the 0 typed after it;
        // 50 is above the 10.00 limit and the burn rate stays at 5.
        world.game.type(0, "0");
        world.game.click("Set Burn Rate");
        assertEquals(5, world.reactor.burnRate);
        assertTrue(screen(world).contains("Burn Rate '50.00' is out of range, it must be between 0 and 10.00"));
        assertTrue(world.game.player.getAdvancements().done().isEmpty(), "a monitor behind the screen is not remote");

        world.game.click("Back");
        assertTrue(screen(world).contains("Settings: Fission Reactor"), "back at the settings");
    }

    /**
     * Calls handle as a monitor source at MONITOR with zero for the other arguments; arm true is
     * the arming press and false the confirming one.
     */
    private static String handle(TestWorld world, String method, boolean arm) {
        return RemoteControl.handle(world.game.player, RemoteControl.SOURCE_MONITOR, MONITOR, 0, method, 0, arm)
                .message().getString();
    }

    @Test
    void controlIsCheckedAndDangerousActionsWaitForTheirConfirmation() {
        TestWorld world = world(dir);
        // Stands the player three blocks north of the monitor, near enough that only the arming
        // rules decide the first messages.
        world.game.moveTo(world.level, 2.5, 66, -4, 0);
        world.reactor.active = false;
        assertEquals("Not armed: press once to arm, then again to confirm", handle(world, "activate", false));
        assertEquals("Armed: press again to confirm", handle(world, "activate", true));
        // After 101 ticks the earlier arming no longer counts, so the confirming press is refused.
        world.game.tick(101);
        assertEquals("Not armed: press once to arm, then again to confirm", handle(world, "activate", false));
        handle(world, "activate", true);
        assertEquals("Done", handle(world, "activate", false));
        assertEquals("Not armed: press once to arm, then again to confirm", handle(world, "activate", false),
                "one arm, one run");

        // setInjectionRate is refused even with the default method list.
        assertEquals("That action is not allowed", handle(world, "setInjectionRate", false));
        ModConfigs.REMOTE_CONTROL_METHODS = "activate";
        assertEquals("That action is not allowed", handle(world, "scram", false));
        ModConfigs.REMOTE_CONTROL_METHODS = "scram";
        // A random UUID owner makes the reactor private to someone other than this player.
        Multiblocks.makePrivate(world.level, TestWorld.REACTOR, 5, UUID.randomUUID());
        assertEquals("Access denied", handle(world, "scram", false));
        // At z -14 the player is 13 blocks from the monitor; the reactor is still private, yet the
        // distance message wins.
        world.game.moveTo(world.level, 2.5, 66, -14, 0);
        assertEquals("Too far from the monitor", handle(world, "scram", false));
        // With the feature off this message wins over both the distance and the access failures.
        ModConfigs.REMOTE_CONTROL_ENABLED = false;
        assertEquals("Remote control is disabled on this server", handle(world, "scram", false));
    }
}
