/*
 * Builds one row per control action the catalog lists for the manager: a plain button for actions
 * without arguments, and a numeric field plus a button for those that take one. Each press becomes
 * a ControlPayload to the server. Dangerous actions need two presses within ARM_MILLIS; press,
 * tick and actionLabel share armedMethod and armedUntil to track this. Below the rows, render
 * reads the live state supplier each frame for up to five priority-1 values, and shows the last
 * command's outcome from ClientHooks. When the screen is opened from a tablet, init starts a watch
 * on the link, tick renews it and removed ends it by sending link -1.
 */
package com.selnenia.mekmonitors.client.screen;

import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.catalog.ValueFormatter;
import com.selnenia.mekmonitors.client.ClientHooks;
import com.selnenia.mekmonitors.control.ControlCatalog;
import com.selnenia.mekmonitors.control.RemoteControl;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.network.ControlPayload;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.network.TabletWatchPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Remote control for one multiblock.  Each action sends a small packet; the
 * current status is read off the live state supplier.
 */
public class ControlScreen extends Screen {

    private static final int PANEL_WIDTH = 260;
    /** How long a dangerous action stays armed, waiting for its confirmation click. */
    private static final long ARM_MILLIS = 4500;
    /** How long the last command's outcome stays on screen. */
    private static final long RESULT_MILLIS = 8000;
    private static final int READOUT_LINES = 5;

    /**
     * When source is SOURCE_TABLET the screen keeps a tablet watch on link alive for as long as it
     * is open.
     */
    private final int source;
    private final BlockPos pos;
    private final int link;
    private final String manager;
    private final Screen parent;
    private final Supplier<MonitorState> live;

    /**
     * Typed argument text per action method; it is kept across init, so re-running init restores
     * what was typed instead of clearing the fields.
     */
    private final Map<String, String> arguments = new HashMap<>();
    /**
     * Buttons of dangerous zero-argument actions, keyed by method, so relabel can reset a button
     * other than the one just pressed; refilled on every init.
     */
    private final Map<String, Button> dangerButtons = new HashMap<>();

    /**
     * Method of the action waiting for confirmation, or empty when none; it counts as armed only
     * while Util.getMillis() is below armedUntil.
     */
    private String armedMethod = "";
    private long armedUntil;
    private int readoutTop;
    private int left;
    private int panelWidth;
    /**
     * Ticks since the screen opened, used only to time the tablet watch renewals.
     */
    private int ticks;

    public ControlScreen(int source, BlockPos pos, int link, String manager,
            Screen parent, Supplier<MonitorState> live) {
        super(Component.translatable("mekmonitors.screen.control"));
        this.source = source;
        this.pos = pos;
        this.link = link;
        this.manager = manager;
        this.parent = parent;
        this.live = live;
        ClientHooks.clearResult();
    }

    @Override
    protected void init() {
        // Example: a 200-pixel-wide window gives panelWidth 180 and left 10; any window 280 or
        // wider gives 260, centred.
        panelWidth = Math.min(width - 20, PANEL_WIDTH);
        left = (width - panelWidth) / 2;
        // init runs again whenever the widgets are rebuilt, so buttons from the previous layout
        // are dropped before the new ones are registered.
        dangerButtons.clear();

        int y = 30;
        for (ControlCatalog.ControlAction action : ControlCatalog.actions(manager)) {
            if (action.arguments() == 0) {
                Button button = addRenderableWidget(Button.builder(actionLabel(action),
                        b -> press(action, b)).bounds(left, y, panelWidth, 20).build());
                if (action.dangerous()) {
                    dangerButtons.put(action.method(), button);
                }
            } else {
                // The field and its button share a row.
                String method = action.method();
                EditBox field = new EditBox(font, left, y + 1, panelWidth - 104, 18,
                        Component.translatable(action.labelKey()));
                field.setMaxLength(12);
                field.setValue(arguments.getOrDefault(method, ""));
                // Only digits and points pass, so no sign can be typed; text such as "1.2.3" still
                // gets through, and argument turns it into 0.
                field.setFilter(text -> text.matches("[0-9.]*"));
                field.setResponder(text -> arguments.put(method, text));
                field.setHint(Component.translatable(action.labelKey() + ".hint")
                        .withStyle(ChatFormatting.DARK_GRAY));
                addRenderableWidget(field);
                // The argument is read from arguments at press time, so the button sends the
                // field's current text.
                addRenderableWidget(Button.builder(Component.translatable(action.labelKey()),
                        b -> send(action, argument(method), false))
                        .bounds(left + panelWidth - 100, y, 100, 20).build());
            }
            // Each row, button or field, takes 20 pixels plus a 4-pixel gap.
            y += 24;
        }

        // The status readout starts 8 pixels below the last action row.
        readoutTop = y + 8;

        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose())
                .bounds(left, height - 28, panelWidth, 20).build());

        if (source == RemoteControl.SOURCE_TABLET) {
            ModNetwork.sendToServer(new TabletWatchPayload(link));
        }
    }

    private Component actionLabel(ControlCatalog.ControlAction action) {
        // An action counts as armed only while it is the armed one and its window has not run out,
        // so an expired arm reads as plain even before tick clears it.
        if (action.dangerous() && action.method().equals(armedMethod)
                && Util.getMillis() < armedUntil) {
            return Component.translatable("mekmonitors.control.confirm",
                    Component.translatable(action.labelKey())).withStyle(ChatFormatting.RED);
        }
        return Component.translatable(action.labelKey());
    }

    /**
     * Returns 0 for a missing or empty field, for text that fails to parse, and for NaN or
     * infinite results.
     */
    private double argument(String method) {
        String text = arguments.get(method);
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            double value = Double.parseDouble(text);
            return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void press(ControlCatalog.ControlAction action, Button button) {
        if (action.dangerous()) {
            long now = Util.getMillis();
            // Second press inside the window: disarm, restore the plain label, then fall through
            // to the real send below. Example: armed at 1000 ms, armedUntil is 5500; a press at
            // 3000 sends, while a press at 6000 arms again.
            if (action.method().equals(armedMethod) && now < armedUntil) {
                armedMethod = "";
                button.setMessage(actionLabel(action));
            } else {
                // The first press only arms; a second press within ARM_MILLIS sends it. An action
                // armed before is replaced first, so actionLabel gives its button the plain label.
                String previous = armedMethod;
                armedMethod = action.method();
                armedUntil = now + ARM_MILLIS;
                relabel(previous);
                // The arming press goes out with query set to true; only the confirming press
                // sends with false.
                send(action, 0, true);
                button.setMessage(actionLabel(action));
                return;
            }
        }
        send(action, 0, false);
    }

    /** Gives the button of a dangerous action the label actionLabel now returns for it. */
    private void relabel(String method) {
        // An empty or unlisted method finds no button and changes nothing, which covers
        // relabel("") when nothing was armed before.
        Button button = dangerButtons.get(method);
        ControlCatalog.ControlAction action = ControlCatalog.find(manager, method);
        if (button != null && action != null) {
            button.setMessage(actionLabel(action));
        }
    }

    private void send(ControlCatalog.ControlAction action, double argument, boolean query) {
        ModNetwork.sendToServer(new ControlPayload(source, pos, link,
                action.method(), argument, query));
    }

    @Override
    public void tick() {
        super.tick();
        ticks++;
        // Clears an expired arm and resets its label; armedMethod is emptied first, so actionLabel
        // returns the plain text.
        if (!armedMethod.isEmpty() && Util.getMillis() >= armedUntil) {
            String method = armedMethod;
            armedMethod = "";
            relabel(method);
        }
        if (source == RemoteControl.SOURCE_TABLET && ticks % 20 == 0) {
            // Renew the tablet watch every 20 ticks.
            ModNetwork.sendToServer(new TabletWatchPayload(link));
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        g.drawCenteredString(font, Component.translatable("mekmonitors.screen.control_for",
                Labels.multiblockComponent(manager)), width / 2, 12, 0xFFFFFF);

        // Current status: up to READOUT_LINES priority-1 values.
        MonitorState state = live.get();
        int y = readoutTop;
        if (state != null) {
            int shown = 0;
            // Entries come in the catalog's order for this manager; only priority-1 keys present
            // in the values count toward READOUT_LINES, and the rest are skipped.
            for (CatalogEntry entry : MonitorCatalog.entriesForValues(state.manager, state.values)) {
                if (shown >= READOUT_LINES) {
                    break;
                }
                if (entry.priority() != 1 || !state.values.containsKey(entry.key())) {
                    continue;
                }
                String value = ValueFormatter.format(entry, state.value(entry.key()));
                int color = 0xFFFFFF;
                // Keys that are currently alerting are drawn in red.
                if (state.alerts.contains(entry.key())) {
                    color = 0xFF5252;
                }
                g.drawString(font, Labels.value(entry.key()), left, y, 0xA0A0A0);
                // The value is right-aligned to the panel's edge.
                g.drawString(font, value, left + panelWidth - font.width(value), y, color);
                y += 11;
                shown++;
            }
        }

        // The last command's outcome, held for RESULT_MILLIS.
        long ago = Util.getMillis() - ClientHooks.lastResultTime();
        if (ClientHooks.lastResultTime() > 0 && ago < RESULT_MILLIS) {
            // Green when the last command succeeded, red otherwise.
            int color = ClientHooks.lastSuccess() ? 0x55FF55 : 0xFF5555;
            g.drawCenteredString(font, ClientHooks.lastResult(), width / 2, height - 42, color);
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Returns to the screen that opened this one; a null parent closes the GUI back to the
            // game.
            minecraft.setScreen(parent);
        }
    }

    @Override
    public void removed() {
        super.removed();
        // Link -1 ends the tablet watch started in init.
        if (source == RemoteControl.SOURCE_TABLET) {
            ModNetwork.sendToServer(new TabletWatchPayload(-1));
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
