/*
 * Draws a circular radar display into a square of side size through a ScreenPainter: outer and
 * one-third rings plus a crosshair, an optional dashed alert ring, a rotating sweep while
 * scanning, one square blip per contact map value, a north marker, a range label and a no-power
 * notice. range() chooses the metres shown across the radius, and draw turns that into a
 * pixels-per-metre scale applied to every contact's dx/dz offset. The Z constants keep grid,
 * sweep, blips and labels on separate depth layers.
 */
package com.selnenia.mekmonitors.client.render;

import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.catalog.ValueFormatter;
import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.monitor.MonitorStatus;

/**
 * A polar radar plot drawn from {@code contact#} map values. The rings use the cell's accent while the
 * radar is powered and loaded and turn gray otherwise; the sweep is drawn only while scanning.
 */
public final class RadarScope {

    /**
     * Ticks per full sweep revolution, so at tick 20 the head is a quarter turn round (π/2),
     * pointing toward positive x.
     */
    private static final int SWEEP_TICKS = 80;

    /**
     * Straight segments per ring; dashed rings draw only the even-indexed ones, 24 of 48.
     */
    private static final int RING_SEGMENTS = 48;

    /**
     * Used when getRange is NaN or not positive.
     */
    private static final double DEFAULT_RANGE = 400.0;

    /**
     * Radians between successive trail lines, so four trail lines span 0.18 rad behind the head.
     */
    private static final double TRAIL_STEP = 0.06;

    /**
     * Index 0 is the head line and is most opaque; higher indices lie further behind and are
     * fainter.
     */
    private static final int[] TRAIL_ALPHAS = { 0xE0, 0x70, 0x40, 0x20 };

    private static final float Z_GRID = 0f;

    private static final float Z_SWEEP = 0.5f;

    private static final float Z_BLIP = 1f;

    private static final float Z_LABEL = 1.5f;

    private RadarScope() {
    }

    public static boolean applies(MonitorState state) {
        return "earlyWarningRadar".equals(state.manager);
    }

    public static void draw(ScreenPainter p, MonitorState state,
            float x, float y, float size, int color, long tick) {
        boolean offline = state.status == MonitorStatus.UNLOADED;
        // A NaN reading fails the comparison, so an unreadable power value counts as unpowered.
        boolean powered = Derived.number(state.value("isPowered")) > 0.5d;
        boolean scanning = powered && !offline;
        float cx = x + size / 2f;
        float cy = y + size / 2f;
        // Inset by half a unit so the outer ring's stroke stays inside the square.
        float radius = size / 2f - 0.5f;
        // Stroke width grows with size but not below 0.5, e.g. size 160 gives 1.
        float line = Math.max(0.5f, size / 160f);
        int scopeColor = scanning ? color : MonitorLayout.DIM;
        int ring = MonitorLayout.withAlpha(scopeColor, 0x70);
        int faint = MonitorLayout.withAlpha(scopeColor, 0x35);
        ring(p, cx, cy, radius, line, ring, false);
        ring(p, cx, cy, radius * 2f / 3f, line, faint, false);
        ring(p, cx, cy, radius / 3f, line, faint, false);
        p.fill(cx - radius, cy - line / 2f, cx + radius, cy + line / 2f, Z_GRID, faint);
        p.fill(cx - line / 2f, cy - radius, cx + line / 2f, cy + radius, Z_GRID, faint);

        float blip = Math.max(1.5f, size / 40f);
        double range = range(state);
        // Maps metres so a contact at the full range lands at radius minus blip; e.g. size 100
        // gives radius 49.5, blip 2.5, and range 400 gives 47 / 400 = 0.1175 px per metre.
        double pxPerMetre = (radius - blip) / range;
        double alertRadius = Derived.number(state.value("getAlertRadius"));
        // Drawn only for a positive radius inside the scope's range.
        if (!Double.isNaN(alertRadius) && alertRadius > 0d && alertRadius < range) {
            ring(p, cx, cy, (float) (alertRadius * pxPerMetre), line,
                    MonitorLayout.withAlpha(MonitorLayout.ALERT, 0x80), true);
        }

        if (scanning) {
            sweep(p, cx, cy, radius, line, color, tick);
        }

        // Taken once per frame so every threat blip flashes in step.
        boolean flashOn = MonitorLayout.blink(tick);
        for (int i = 1; i <= MonitorCatalog.RADAR_CONTACTS; i++) {
            MonitorValue raw = state.value("contact#" + i);
            if (!(raw instanceof MonitorValue.MapValue contact)) {
                continue;
            }
            double dx = Derived.number(contact.values().get("dx"));
            double dz = Derived.number(contact.values().get("dz"));
            if (Double.isNaN(dx) || Double.isNaN(dz)) {
                continue;
            }
            // dx maps to screen x and dz to screen y, so positive dz appears below the centre.
            double bx = dx * pxPerMetre;
            double by = dz * pxPerMetre;
            double distance = Math.sqrt(bx * bx + by * by);
            // Keeps the whole square blip inside the outer ring.
            double edge = radius - blip;
            // Contacts beyond the scope are pinned to its edge in their direction.
            if (distance > edge && distance > 0d) {
                bx = bx / distance * edge;
                by = by / distance * edge;
            }
            int blipColor;
            if (!scanning) {
                blipColor = MonitorLayout.DIM;
            } else if (ValueFormatter.flag(raw, "threat")) {
                blipColor = flashOn ? MonitorLayout.ALERT
                        : MonitorLayout.withAlpha(MonitorLayout.ALERT, 0x90);
            } else {
                blipColor = MonitorLayout.WARN;
            }
            float bxp = (float) (cx + bx);
            float byp = (float) (cy + by);
            p.fill(bxp - blip / 2f, byp - blip / 2f, bxp + blip / 2f, byp + blip / 2f, Z_BLIP, blipColor);
        }

        // Label scale follows size / 100, clamped to 0.5..1.
        float labelScale = Math.max(0.5f, Math.min(1f, size / 100f));
        p.text("N", cx - p.width("N", labelScale) / 2f, y + line * 3f, Z_LABEL, labelScale,
                MonitorLayout.withAlpha(scopeColor, 0xC0));
        p.text(ValueFormatter.distance(range), x, y + size - 8f * labelScale, Z_LABEL, labelScale,
                MonitorLayout.DIM);

        // An unloaded radar is dimmed without this notice; it appears only when loaded but
        // unpowered.
        if (!powered && !offline) {
            String notice = Labels.translated("mekmonitors.value.powered.off", "No Power");
            p.text(notice, cx - p.width(notice, labelScale) / 2f, cy - 4f * labelScale,
                    Z_LABEL, labelScale, MonitorLayout.ALERT);
        }
    }

    /** The reported range, widened so every contact fits with a tenth to spare. */
    private static double range(MonitorState state) {
        double range = Derived.number(state.value("getRange"));
        if (Double.isNaN(range) || range <= 0d) {
            range = DEFAULT_RANGE;
        }
        for (int i = 1; i <= MonitorCatalog.RADAR_CONTACTS; i++) {
            MonitorValue raw = state.value("contact#" + i);
            if (!(raw instanceof MonitorValue.MapValue contact)) {
                continue;
            }
            double dx = Derived.number(contact.values().get("dx"));
            double dz = Derived.number(contact.values().get("dz"));
            if (Double.isNaN(dx) || Double.isNaN(dz)) {
                continue;
            }
            // The 1.1 factor leaves a margin; e.g. dx 300, dz 400 gives 500 × 1.1 = 550, which
            // replaces a reported range of 400.
            double distance = Math.sqrt(dx * dx + dz * dz) * 1.1d;
            if (distance > range) {
                range = distance;
            }
        }
        return range;
    }

    private static void sweep(ScreenPainter p, float cx, float cy, float radius, float line,
            int color, long tick) {
        // Head angle in radians from the tick's position within the current revolution.
        double head = (double) (tick % SWEEP_TICKS) / SWEEP_TICKS * Math.PI * 2d;
        // Drawn from the faintest, furthest line to the head, so the head is painted last.
        for (int trail = TRAIL_ALPHAS.length - 1; trail >= 0; trail--) {
            double angle = head - trail * TRAIL_STEP;
            // Angle 0 points to the top (negative y) and increases toward positive x.
            float tipX = (float) (cx + Math.sin(angle) * radius);
            float tipY = (float) (cy - Math.cos(angle) * radius);
            p.line(cx, cy, tipX, tipY, line * 1.5f, Z_SWEEP, MonitorLayout.withAlpha(color, TRAIL_ALPHAS[trail]));
        }
    }

    private static void ring(ScreenPainter p, float cx, float cy, float radius, float line,
            int color, boolean dashed) {
        // Rings no wider than the stroke, such as a tiny alert radius, are skipped.
        if (radius <= line) {
            return;
        }
        for (int i = 0; i < RING_SEGMENTS; i++) {
            if (dashed && i % 2 == 1) {
                continue;
            }
            double a0 = Math.PI * 2d * i / RING_SEGMENTS;
            double a1 = Math.PI * 2d * (i + 1) / RING_SEGMENTS;
            p.line((float) (cx + Math.sin(a0) * radius), (float) (cy - Math.cos(a0) * radius),
                    (float) (cx + Math.sin(a1) * radius), (float) (cy - Math.cos(a1) * radius),
                    line, Z_GRID, color);
        }
    }
}
