/*
 * Client-only entry point for the mod, wired from the constructor. Mod-bus events register the
 * monitor block entity renderer and, at client setup, fill ClientBridge with callbacks that open
 * the settings and tablet screens. A game-bus listener runs on logout.
 */
package com.selnenia.mekmonitors.client;

import com.selnenia.mekmonitors.client.render.MonitorRenderer;
import com.selnenia.mekmonitors.client.screen.MonitorSettingsScreen;
import com.selnenia.mekmonitors.client.screen.TabletScreen;
import com.selnenia.mekmonitors.registry.ModBlockEntities;
import com.selnenia.mekmonitors.util.ClientBridge;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "mekmonitors", dist = Dist.CLIENT)
public class MekanismMonitorsClient {

    public MekanismMonitorsClient(IEventBus modBus) {
        modBus.addListener(this::registerRenderers);
        modBus.addListener(this::clientSetup);
        NeoForge.EVENT_BUS.addListener(this::loggingOut);
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.MONITOR.get(), MonitorRenderer::new);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Setting these callbacks here keeps the screen classes out of code that calls
        // ClientBridge, which only sees a position or hand.
        ClientBridge.openMonitorSettings = pos -> Minecraft.getInstance().setScreen(new MonitorSettingsScreen(pos));
        ClientBridge.openTablet = hand -> Minecraft.getInstance().setScreen(new TabletScreen(hand));
    }

    private void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Both clears run on logout, so no tablet view, history or control message carries into
        // the next session.
        ClientHooks.clearTabletStates();
        ClientHooks.clearResult();
    }
}
