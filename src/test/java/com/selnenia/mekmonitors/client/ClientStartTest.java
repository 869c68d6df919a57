/*
 * Exercises the client side once the game has started. It checks that the monitor renderer is
 * registered, that the tablet screen opens through ClientBridge with its empty hint, and that a
 * tablet watch fills client state which logout then clears. The watch payload goes out only after
 * the tablet holds a link. The ticks after logout check that the server has ended the watch, so
 * the cleared state is not filled again.
 */
package com.selnenia.mekmonitors.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.client.screen.TabletScreen;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.network.TabletWatchPayload;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.registry.ModItems;
import com.selnenia.mekmonitors.util.ClientBridge;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Drawn;

class ClientStartTest {
    @TempDir
    Path dir;

    @Test
    void theClientRegistersTheRendererOpensScreensAndForgetsItsViewsOnLogout() {
        TestWorld world = new TestWorld(dir);
        assertNotNull(EntityRenderersEvent.RegisterRenderers.PROVIDERS.get(ModBlockEntities.MONITOR.get()));
        ClientBridge.openTablet.accept(InteractionHand.MAIN_HAND);
        assertTrue(world.game.screen() instanceof TabletScreen);
        assertTrue(world.game.renderScreen().texts().stream().map(Drawn.Text::text).toList()
                .contains("No links yet. Sneak-use the tablet on a multiblock to link it."));
        world.game.client.setScreen(null);

        world.linkedCard(new ItemStack(ModItems.MULTIBLOCK_TABLET.get()), TestWorld.CASING);
        // Watch index 0 is the tablet's only link here; ten ticks give the server time to send its
        // state.
        ModNetwork.sendToServer(new TabletWatchPayload(0));
        world.game.tick(10);
        assertNotNull(ClientHooks.tabletState(0));
        // A control result is recorded first so that logout can be seen to reset lastResultTime to
        // 0.
        ClientHooks.controlResult(true, Component.literal("Done"));

        world.game.logout();
        assertNull(ClientHooks.tabletState(0));
        assertEquals(0, ClientHooks.lastResultTime());
        world.game.tick(20);
        assertNull(ClientHooks.tabletState(0), "the server stopped the watch");
    }
}
