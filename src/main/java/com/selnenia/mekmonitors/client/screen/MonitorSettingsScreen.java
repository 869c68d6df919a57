/*
 * Edits a monitor's settings on the client and sends them to the server only when Done is pressed.
 * On the first init, load takes a copy of the master block entity's settings, its state and
 * whether a card is present. It then fills the entries list and the per-key modes and thresholds
 * maps. Later inits, as after paging, a resize or a return from the control screen, only rebuild
 * widgets from those fields, so edits survive. Each value row has a show/hide toggle and, for
 * alertable values, a mode button and threshold field; save folds these back into AlertRules for
 * every entry, sends the serialised settings and closes.
 */
package com.selnenia.mekmonitors.client.screen;

import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.catalog.ValueKind;
import com.selnenia.mekmonitors.client.render.MonitorLayout;
import com.selnenia.mekmonitors.control.RemoteControl;
import com.selnenia.mekmonitors.monitor.AlertRule;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.network.ModNetwork;
import com.selnenia.mekmonitors.network.MonitorActionPayload;
import com.selnenia.mekmonitors.network.MonitorSettingsPayload;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

/**
 * Settings of a monitor, kept on its master: paging, accent, alarm,
 * auto-scram, visibility of every value, and alert thresholds.
 */
public class MonitorSettingsScreen extends Screen {

    private static final int PANEL_WIDTH = 360;
    private static final int ROW_HEIGHT = 22;

    /**
     * Indexed by settings.accent; MonitorLayout.accent takes the same index for the colour.
     */
    private static final String[] ACCENT_NAMES = {"mint", "cyan", "amber", "white", "crimson", "purple"};

    // Threshold modes cycle in this order; MODE_ABOVE/MODE_BELOW map onto
    // AlertRule's above flag, MODE_OFF onto enabled=false.
    private static final int MODE_OFF = 0;
    private static final int MODE_ABOVE = 1;
    private static final int MODE_BELOW = 2;

    private static final int LABEL_COLOR = 0xFFFFFF;
    private static final int MUTED_COLOR = 0xA0A0A0;

    /**
     * Position of a visible row, kept so render can draw its label and unit beside the row's
     * widgets.
     */
    private record RowLabel(CatalogEntry entry, int y) {
    }

    private final BlockPos pos;

    /** Current values, plus hidden keys when the multiblock is unknown. */
    private final List<CatalogEntry> entries = new ArrayList<>();
    /**
     * Alert mode per key, one of the MODE_ constants; absent keys read as MODE_OFF.
     */
    private final Map<String, Integer> modes = new HashMap<>();
    /**
     * Threshold text per key as typed, in display units (percent for fractions); it is parsed only
     * in save.
     */
    private final Map<String, String> thresholds = new HashMap<>();
    private final List<RowLabel> rowLabels = new ArrayList<>();

    /**
     * Replaced by a copy of the master's settings in load; edits go here and reach the server only
     * through save.
     */
    private MonitorSettings settings = new MonitorSettings();
    /**
     * Empty state until load; liveState falls back to it when the master is gone.
     */
    private MonitorState state = new MonitorState();
    private boolean hasCard;
    /**
     * Set on the first init so load runs only once.
     */
    private boolean loaded;

    /**
     * Zero-based page of the value grid; init clamps it to the current page count.
     */
    private int listPage;
    private int listPages = 1;
    private int listTop;
    // Cached in init() so the label pass can draw without re-measuring.
    private int left;
    private int panelWidth;

    public MonitorSettingsScreen(BlockPos pos) {
        super(Component.translatable("mekmonitors.screen.settings"));
        this.pos = pos;
    }

    /**
     * Resolves the block entity at pos to its master; null when there is no level or pos holds no
     * monitor.
     */
    private MonitorBlockEntity master() {
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        return minecraft.level.getBlockEntity(pos) instanceof MonitorBlockEntity monitor
                ? monitor.master() : null;
    }

    /**
     * Handed to ControlScreen as its live supplier, so that screen sees the master's current
     * state, or the snapshot from load once the master cannot be found.
     */
    private MonitorState liveState() {
        MonitorBlockEntity master = master();
        return master == null ? state : master.state();
    }

    /** Snapshots the master's settings, state and card.  Only ever called once,
     *  before the rows are built - rebuilding the widgets must not reload
     *  anything and throw away an edit. */
    private void load(MonitorBlockEntity master) {
        // A copy, so toggles here leave the master's own settings alone until the server applies
        // the saved ones.
        settings = master.settings().copy();
        state = master.state();
        hasCard = master.cardLink() != null;
        entries.clear();
        entries.addAll(MonitorCatalog.entriesForValues(state.manager, state.values));
        if (!MonitorCatalog.isKnown(state.manager)) {
            // Keep hidden keys of an unknown multiblock reachable so they can be shown again.
            for (String key : settings.hidden) {
                if (!contains(key)) {
                    entries.add(CatalogEntry.of(key, ValueKind.NUMBER, 3));
                }
            }
        }
        // Only alertable entries get a mode and threshold, both taken from the current rule; e.g.
        // a fraction rule at 0.85 starts as "85".
        for (CatalogEntry entry : entries) {
            if (!entry.hasAlert()) {
                continue;
            }
            AlertRule rule = settings.rule(entry);
            modes.put(entry.key(), mode(rule));
            thresholds.put(entry.key(), formatThreshold(entry, rule.threshold()));
        }
    }

    private boolean contains(String key) {
        for (CatalogEntry entry : entries) {
            if (entry.key().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static int mode(AlertRule rule) {
        if (!rule.enabled()) {
            return MODE_OFF;
        }
        return rule.above() ? MODE_ABOVE : MODE_BELOW;
    }

    @Override
    protected void init() {
        MonitorBlockEntity master = master();
        if (master == null) {
            // No monitor at pos any more, so there is nothing to edit.
            onClose();
            return;
        }
        if (!loaded) {
            loaded = true;
            load(master);
        }
        panelWidth = Math.min(width - 20, PANEL_WIDTH);
        left = (width - panelWidth) / 2;
        int right = left + panelWidth;

        // Monitor-wide settings.
        int y = 26;
        // Four buttons with three 4-pixel gaps: at panelWidth 360 quarter is 87, and the last
        // button takes the remainder, 360 - 273 = 87.
        int quarter = (panelWidth - 12) / 4;
        addRenderableWidget(Button.builder(pagesLabel(), b -> {
            settings.autoPages = !settings.autoPages;
            b.setMessage(pagesLabel());
        }).bounds(left, y, quarter, 20).build());
        addRenderableWidget(Button.builder(accentLabel(), b -> {
            // Cycles 0 to 5 and back to 0, and also brings an out-of-range stored value back into
            // range.
            settings.accent = Math.floorMod(settings.accent + 1, ACCENT_NAMES.length);
            b.setMessage(accentLabel());
        }).bounds(left + quarter + 4, y, quarter, 20).build());
        addRenderableWidget(Button.builder(alarmLabel(), b -> {
            settings.alarm = !settings.alarm;
            b.setMessage(alarmLabel());
        }).bounds(left + (quarter + 4) * 2, y, quarter, 20).build());
        Button scram = addRenderableWidget(Button.builder(scramLabel(), b -> {
            settings.autoScram = !settings.autoScram;
            b.setMessage(scramLabel());
        }).bounds(left + (quarter + 4) * 3, y, panelWidth - (quarter + 4) * 3, 20).build());
        // Only offered for fission reactors.
        scram.active = "fissionReactor".equals(state.manager);
        y += 24;

        // Manager card and the multiblock's control panel, where one exists.
        int half = (panelWidth - 4) / 2;
        Button eject = addRenderableWidget(Button.builder(Component.translatable("mekmonitors.screen.eject_card"), b -> {
            ModNetwork.sendToServer(new MonitorActionPayload(pos, MonitorActionPayload.EJECT_CARD));
            // Marks the card as gone here so a rebuilt layout keeps the button inactive; b.active
            // covers the current layout.
            hasCard = false;
            b.active = false;
        }).bounds(left, y, half, 20).build());
        eject.active = hasCard;
        // Opens the control screen for this monitor with link 0 and this screen as parent;
        // returning re-runs init, and the loaded flag keeps pending edits.
        Button control = addRenderableWidget(Button.builder(Component.translatable("mekmonitors.screen.remote_control"),
                b -> minecraft.setScreen(new ControlScreen(RemoteControl.SOURCE_MONITOR, pos, 0,
                        state.manager, this, this::liveState)))
                .bounds(left + half + 4, y, panelWidth - half - 4, 20).build());
        control.active = state.controllable;
        y += 30;

        // Value grid.  Rows the page size does not allow stay reachable by paging.
        listTop = y + 12;
        // 34 pixels are left for the footer. Example: height 240 gives listTop 92 and pageSize
        // (240 - 92 - 34) / 22 = 5; 12 entries then need (12 + 4) / 5 = 3 pages.
        int pageSize = Math.max(1, (height - listTop - 34) / ROW_HEIGHT);
        listPages = Math.max(1, (entries.size() + pageSize - 1) / pageSize);
        // Pulls the page back in range when a resize lowers the page count, so start never passes
        // the end of entries.
        listPage = Math.max(0, Math.min(listPage, listPages - 1));
        rowLabels.clear();
        int start = listPage * pageSize;
        int end = Math.min(entries.size(), start + pageSize);
        for (int i = start; i < end; i++) {
            CatalogEntry entry = entries.get(i);
            int rowY = listTop + (i - start) * ROW_HEIGHT;
            rowLabels.add(new RowLabel(entry, rowY));
            addRow(entry, rowY, right);
        }

        int footerY = height - 26;
        Button previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            listPage--;
            // Rebuilding re-runs init, which lays out the new page without reloading, so edits on
            // other pages are kept.
            rebuildWidgets();
        }).bounds(left, footerY, 20, 20).build());
        previous.active = listPage > 0;
        Button next = addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            listPage++;
            rebuildWidgets();
        }).bounds(left + 60, footerY, 20, 20).build());
        next.active = listPage < listPages - 1;

        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(right - 164, footerY, 80, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> save())
                .bounds(right - 80, footerY, 80, 20).build());
    }

    private void addRow(CatalogEntry entry, int rowY, int right) {
        String key = entry.key();
        // Show/hide toggle.
        addRenderableWidget(Button.builder(visibilityLabel(key), b -> {
            // remove returns false when the key was shown, so one press flips the key either way.
            if (!settings.hidden.remove(key)) {
                settings.hidden.add(key);
            }
            b.setMessage(visibilityLabel(key));
        }).bounds(right - 206, rowY, 56, 20).build());

        if (!entry.hasAlert()) {
            return;
        }
        EditBox field = new EditBox(font, right - 72, rowY + 1, 54, 18,
                Component.translatable("mekmonitors.screen.threshold"));
        // Room for 16 digits, a sign, a point and an exponent such as "E-308".
        field.setMaxLength(23);
        field.setValue(thresholds.getOrDefault(key, ""));
        // Scientific notation too: thresholds come in the raw unit.
        field.setFilter(text -> text.matches("[0-9eE.+-]*"));
        field.setResponder(text -> thresholds.put(key, text));
        // The threshold can only be typed while an alert mode is on.
        field.setEditable(modes.getOrDefault(key, MODE_OFF) != MODE_OFF);

        addRenderableWidget(Button.builder(modeLabel(key), b -> {
            // Cycles off, above, below, then back to off.
            int mode = (modes.getOrDefault(key, MODE_OFF) + 1) % 3;
            modes.put(key, mode);
            b.setMessage(modeLabel(key));
            field.setEditable(mode != MODE_OFF);
        }).bounds(right - 146, rowY, 70, 20).build());
        addRenderableWidget(field);
    }

    /** Folds the alert edits into the settings and sends them to the server. */
    private void save() {
        // Covers every entry, including rows on other pages, since modes and thresholds hold every
        // alertable key.
        for (CatalogEntry entry : entries) {
            if (!entry.hasAlert()) {
                continue;
            }
            AlertRule rule = settings.rule(entry);
            int mode = modes.getOrDefault(entry.key(), MODE_OFF);
            // With MODE_OFF the stored direction stays as it was; only the enabled flag goes
            // false.
            boolean above = rule.above();
            if (mode == MODE_ABOVE) {
                above = true;
            } else if (mode == MODE_BELOW) {
                above = false;
            }
            // Empty or unparseable text keeps the rule's existing threshold.
            double threshold = parseThreshold(entry, thresholds.get(entry.key()), rule.threshold());
            settings.alerts.put(entry.key(), new AlertRule(mode != MODE_OFF, above, threshold));
        }
        ModNetwork.sendToServer(new MonitorSettingsPayload(pos, settings.save()));
        onClose();
    }

    /** Fractions are edited as percentages; everything else in its own unit. */
    private static boolean percentScale(CatalogEntry entry) {
        // Example: a FRACTION threshold stored as 0.85 is shown and typed as 85.
        return entry.alertKind() == ValueKind.FRACTION;
    }

    private static String formatThreshold(CatalogEntry entry, double value) {
        double display = percentScale(entry) ? value * 100 : value;
        if (Double.isNaN(display) || Double.isInfinite(display)) {
            // NaN and infinity have no BigDecimal form, so they show as "0".
            return "0";
        }
        // Rounding to 16 digits trims binary noise, so 0.1 prints as "0.1". toPlainString keeps
        // 1000 from printing as "1E+3"; a plain text longer than 16 keeps its exponent, so 1e18
        // prints as "1E+18".
        BigDecimal rounded = new BigDecimal(display).round(MathContext.DECIMAL64).stripTrailingZeros();
        String plain = rounded.toPlainString();
        return plain.length() <= 16 ? plain : rounded.toString();
    }

    /**
     * Returns fallback for null, empty, unparseable or non-finite text: "1.2.3" and "1e400" both
     * keep the old threshold, while "50" on a fraction yields 0.5.
     */
    private static double parseThreshold(CatalogEntry entry, String text, double fallback) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        double parsed;
        try {
            parsed = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
        // A large exponent overflows to infinity.
        if (Double.isNaN(parsed) || Double.isInfinite(parsed)) {
            return fallback;
        }
        return percentScale(entry) ? parsed / 100 : parsed;
    }

    private static String unit(CatalogEntry entry) {
        ValueKind kind = entry.alertKind();
        // Entries without an alert kind show no unit.
        if (kind == null) {
            return "";
        }
        return switch (kind) {
            case FRACTION, PERCENT -> "%";
            case TEMPERATURE -> "K";
            case ENERGY -> "J";
            case AMOUNT, STACK -> "mB";
            case DURATION -> "s";
            case DISTANCE -> "m";
            case FE -> "FE";
            default -> "";
        };
    }

    private Component onOff(boolean value) {
        return value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF;
    }

    private Component pagesLabel() {
        return Component.translatable("mekmonitors.screen.pages",
                Component.translatable(settings.autoPages
                        ? "mekmonitors.screen.pages.auto" : "mekmonitors.screen.pages.manual"));
    }

    private Component accentLabel() {
        // floorMod keeps any stored accent in range; e.g. -1 gives index 5, "purple".
        int index = Math.floorMod(settings.accent, ACCENT_NAMES.length);
        MutableComponent name = Component.translatable("mekmonitors.accent." + ACCENT_NAMES[index]);
        // The mask drops the alpha byte, leaving the RGB value TextColor takes.
        int color = MonitorLayout.accent(index) & 0xFFFFFF;
        return Component.translatable("mekmonitors.screen.accent",
                name.withStyle(s -> s.withColor(TextColor.fromRgb(color))));
    }

    private Component alarmLabel() {
        return Component.translatable("mekmonitors.screen.alarm", onOff(settings.alarm));
    }

    private Component scramLabel() {
        return Component.translatable("mekmonitors.screen.auto_scram", onOff(settings.autoScram));
    }

    private Component visibilityLabel(String key) {
        return Component.translatable(settings.hidden.contains(key)
                ? "mekmonitors.screen.hidden" : "mekmonitors.screen.shown");
    }

    private Component modeLabel(String key) {
        int mode = modes.getOrDefault(key, MODE_OFF);
        if (mode == MODE_ABOVE) {
            return Component.translatable("mekmonitors.screen.alert_above");
        }
        if (mode == MODE_BELOW) {
            return Component.translatable("mekmonitors.screen.alert_below");
        }
        return Component.translatable("mekmonitors.screen.alert_off");
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);

        Component heading = title;
        if (!state.manager.isEmpty()) {
            heading = Component.translatable("mekmonitors.screen.settings_for",
                    Labels.multiblockComponent(state.manager));
        }
        g.drawCenteredString(font, heading, width / 2, 10, LABEL_COLOR);

        int right = left + panelWidth;
        if (entries.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("mekmonitors.screen.no_values"),
                    width / 2, listTop + 10, MUTED_COLOR);
        } else {
            g.drawString(font, Component.translatable("mekmonitors.screen.column_value"), left, listTop - 11, MUTED_COLOR);
            // This heading's x matches the mode buttons at right - 146.
            g.drawString(font, Component.translatable("mekmonitors.screen.column_alert"), right - 146, listTop - 11, MUTED_COLOR);
        }

        // Label width: everything left of the show button.
        int labelWidth = Math.max(10, right - 210 - left);
        for (RowLabel row : rowLabels) {
            CatalogEntry entry = row.entry();
            String key = entry.key();
            int color = settings.hidden.contains(key) ? MUTED_COLOR : LABEL_COLOR;
            g.drawString(font, font.plainSubstrByWidth(Labels.value(key), labelWidth), left, row.y() + 6, color);
            if (entry.hasAlert()) {
                // The unit sits just past the threshold field, which ends at right - 18.
                g.drawString(font, unit(entry), right - 15, row.y() + 6, MUTED_COLOR);
            }
        }

        if (listPages > 1) {
            // Centred between the "<" button at left and the ">" button at left + 60.
            g.drawCenteredString(font, (listPage + 1) + "/" + listPages, left + 40, height - 20, LABEL_COLOR);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
