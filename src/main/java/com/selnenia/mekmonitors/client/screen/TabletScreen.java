package com.selnenia.mekmonitors.client.screen;

import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.client.ClientHooks;
import com.selnenia.mekmonitors.client.render.MonitorLayout;
import com.selnenia.mekmonitors.client.render.ScreenPainter;
import com.selnenia.mekmonitors.control.RemoteControl;
import com.selnenia.mekmonitors.item.MultiblockTabletItem;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.network.TabletEditPayload;
import com.selnenia.mekmonitors.network.TabletWatchPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

/**
 * The multiblock tablet: its links on the left, the selected one's live readings on the right. The
 * server samples the watched link while the screen keeps renewing the watch.
 */
public class TabletScreen extends Screen {

    private static final int PANEL_WIDTH = 360;
    private static final int LIST_WIDTH = 110;
    private static final int MUTED_COLOR = 0xA0A0A0;

    /** The tablet view has no per-link settings; every value is shown with the default rules. */
    private static final MonitorSettings SETTINGS = new MonitorSettings();

    private final InteractionHand hand;
    private int selected;
    private int linkCount;
    private int ticks;
    private int left;
    private int panelWidth;
    private Button control;

    public TabletScreen(InteractionHand hand) {
        super(Component.translatable("mekmonitors.screen.tablet"));
        this.hand = hand;
    }

    /** The links of the tablet in the hand the screen was opened with. */
    private List<LinkData> links() {
        if (minecraft == null || minecraft.player == null) {
            return List.of();
        }
        return MultiblockTabletItem.links(minecraft.player.getItemInHand(hand));
    }

    @Override
    protected void init() {
        panelWidth = Math.min(width - 20, PANEL_WIDTH);
        left = (width - panelWidth) / 2;
        List<LinkData> links = links();
        linkCount = links.size();
        // A removed link can leave the selection past the end.
        selected = Math.max(0, Math.min(selected, links.size() - 1));
        control = null;

        int y = 26;
        for (int i = 0; i < links.size(); i++) {
            int index = i;
            Button entry = addRenderableWidget(Button.builder(Labels.multiblockComponent(links.get(i).manager()),
                    b -> select(index)).bounds(left, y, LIST_WIDTH, 20).build());
            entry.active = i != selected;
            y += 24;
        }

        int footerY = height - 28;
        if (!links.isEmpty()) {
            addRenderableWidget(Button.builder(Component.translatable("mekmonitors.screen.remove_link"),
                    b -> remove()).bounds(left, footerY, 80, 20).build());
            control = addRenderableWidget(Button.builder(Component.translatable("mekmonitors.screen.remote_control"),
                    b -> openControl()).bounds(left + 84, footerY, 120, 20).build());
            control.active = controllable();
            ModNetwork.sendToServer(new TabletWatchPayload(selected));
        }
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(left + panelWidth - 80, footerY, 80, 20).build());
    }

    private boolean controllable() {
        MonitorState state = ClientHooks.tabletState(selected);
        return state != null && state.controllable;
    }

    private void select(int index) {
        selected = index;
        // init() sends the watch for the new selection.
        rebuildWidgets();
    }

    private void remove() {
        ModNetwork.sendToServer(new TabletEditPayload(TabletEditPayload.REMOVE, selected));
        // Views are kept by index, and the later links move up one.
        ClientHooks.clearTabletStates();
    }

    private void openControl() {
        List<LinkData> links = links();
        if (selected >= links.size()) {
            return;
        }
        int index = selected;
        LinkData link = links.get(index);
        minecraft.setScreen(new ControlScreen(RemoteControl.SOURCE_TABLET, link.pos(), index, link.manager(), this,
                () -> ClientHooks.tabletState(index)));
    }

    @Override
    public void tick() {
        super.tick();
        ticks++;
        // The list is rebuilt once the held tablet's links change, after a removal for example.
        if (links().size() != linkCount) {
            rebuildWidgets();
            return;
        }
        if (control != null) {
            control.active = controllable();
        }
        if (linkCount > 0 && ticks % 20 == 0) {
            // Renew the watch before the server lets it lapse.
            ModNetwork.sendToServer(new TabletWatchPayload(selected));
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        g.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        if (linkCount == 0) {
            g.drawCenteredString(font, Component.translatable("mekmonitors.screen.tablet_empty"), width / 2, height / 2,
                    MUTED_COLOR);
            return;
        }
        int x = left + LIST_WIDTH + 8;
        MonitorState state = ClientHooks.tabletState(selected);
        if (state == null) {
            g.drawString(font, Component.translatable("mekmonitors.screen.tablet_waiting"), x, 30, MUTED_COLOR);
            return;
        }
        MonitorLayout.draw(new ScreenPainter(g.pose(), g.bufferSource(), font, true), state, SETTINGS,
                ClientHooks.tabletHistory(selected), "", x, 26, left + panelWidth - x, height - 26 - 36, 1f, true,
                minecraft.level.getGameTime());
    }

    @Override
    public void removed() {
        super.removed();
        // Every way out ends the watch, including the switch to the control screen.
        ModNetwork.sendToServer(new TabletWatchPayload(-1));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
