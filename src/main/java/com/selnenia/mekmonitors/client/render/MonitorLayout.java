/*
 * Lays out and paints a monitor group's face through a ScreenPainter in screen-pixel coordinates,
 * where one block is 96 pixels wide. drawMonitor sizes the face from the group's block counts,
 * flashes an alert ring, hands the inset area to draw and adds a status dot. draw applies a
 * content scale, paints the header, then chooses between a radar scope beside a value column, a
 * plain value list, or a wrapped status message. The value list filters catalog entries, promotes
 * headline cells and one sparkline on large faces, splits the remaining rows into pages and picks
 * the page from the settings and game time. All state comes from the arguments, and every pushPose
 * here is matched by a popPose, so the caller's transform is left as it was.
 */
package com.selnenia.mekmonitors.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.catalog.ValueFormatter;
import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.monitor.History;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.monitor.MonitorStatus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class MonitorLayout {
  /**
   * Read through accent(), which wraps any index into these six entries with floorMod: index 7
   * gives the second entry, and -1 gives the last.
   */
  public static final int[] ACCENTS = {
    0xFF30DE96, 0xFF4FC3F7, 0xFFFFB300, 0xFFE8E8E8, 0xFFDC143C, 0xFFB47CFF
  };

  /**
   * Fully opaque ARGB colours; withAlpha swaps in a different alpha byte where a colour must be
   * translucent.
   */
  public static final int ALERT = 0xFFFF5252;
  public static final int WARN = 0xFFFFB300;
  public static final int GOOD = 0xFF4CDB7A;
  public static final int DIM = 0xFF6E7A86;

  private static final int LABEL = 0xFF9AA7B4;
  private static final int VALUE = 0xFFF2F5F7;
  private static final int ALERT_DARK = 0xFF5A1E1E;
  /**
   * White at alpha 0x33, so bar tracks and the sparkline baseline tint the background instead of
   * covering it.
   */
  private static final int TRACK = 0x33FFFFFF;

  // Depth bands, back to front.
  private static final float Z_BACK = 0f;
  /**
   * Each fill and text call passes one of these as its depth, so text at Z_TEXT sits in front of
   * bar fills at Z_TOP, which sit in front of tracks at Z_BACK.
   */
  private static final float Z_MID = 0.5f;
  private static final float Z_TOP = 1f;
  private static final float Z_TEXT = 1.5f;

  /**
   * Heights in design units of the header band, headline band, sparkline band and paging footer;
   * ROW_GAP trails every row and BAR is a progress bar's thickness.
   */
  private static final float HEADER = 14f;
  private static final float HEADLINE = 30f;
  private static final float SPARK = 28f;
  private static final float FOOTER = 10f;
  private static final float ROW_GAP = 2f;
  private static final float BAR = 3f;

  /**
   * Value areas narrower than this draw each row as a label line above a value line.
   */
  private static final float STACKED_BELOW = 120f;
  // Minimum width of one headline cell.
  private static final float HEADLINE_CELL = 56f;
  private static final float HEADLINE_GAP = 10f;
  private static final float TITLE_MIN_SCALE = 0.7f;

  /**
   * With auto-cycling on, each page stays up for 100 ticks.
   */
  private static final int AUTO_PAGE_TICKS = 100; // ticks per page in auto-cycle

  private static final float BLOCK = 96f; // one monitor block in screen pixels
  /**
   * The bezel and padding together inset the content by 9 pixels on every side.
   */
  private static final float BEZEL = 6f;
  private static final float PADDING = 3f;
  /**
   * Depth of the status dot, which puts it in front of every content band.
   */
  private static final float BEZEL_FRONT = 2.9f;

  private static final String TIMES = String.valueOf((char) 0x00D7);

  // Radar scope column split: the scope takes up to this share of the width; a value column
  // narrower than the minimum is not drawn.
  private static final float RADAR_SCOPE_SHARE = 0.55f;
  private static final float RADAR_MIN_COLUMN = 30f;
  private static final float RADAR_MIN_SCALE = 0.55f;
  // The value column's design width, the window it is proportionally scaled to fill.
  private static final float RADAR_COLUMN_UNITS = 100f;

  private MonitorLayout() {}

  public static int accent(int index) {
    return ACCENTS[Math.floorMod(index, ACCENTS.length)];
  }

  public static boolean blink(long gameTime) {
    return (gameTime / 10) % 2 == 0;
  }

  /**
   * Only the low 8 bits of alpha survive the shift, e.g. withAlpha(ALERT, 0xC0) gives 0xC0FF5252.
   */
  public static int withAlpha(int color, int alpha) {
    return (alpha << 24) | (color & 0xFFFFFF);
  }

  /**
   * Composes the whole group face: alert ring, scaled content and status dot. The pose must
   * already be set up for the master's facing.
   */
  public static void drawMonitor(
      ScreenPainter painter, MonitorBlockEntity master, long gameTime) {
    // A group two blocks wide and three high gives a 192 by 288 pixel face.
    int blocksW = master.groupWidth();
    int blocksH = master.groupHeight();
    float screenW = blocksW * BLOCK;
    float screenH = blocksH * BLOCK;
    MonitorState state = master.state();
    boolean blink = blink(gameTime);

    // Drawn only on the lit half of the blink cycle, so the ring flashes whenever any alert is
    // active.
    if (!state.alerts.isEmpty() && blink) {
      frame(painter, BEZEL, BEZEL, screenW - BEZEL, screenH - BEZEL, 1.5f, Z_MID,
          withAlpha(ALERT, 0xC0));
    }

    float inset = BEZEL + PADDING;
    // The large flag needs at least two blocks in each direction and is what enables headline
    // cells, the sparkline and the radar layout.
    draw(painter, state, master.settings(), master.history(), master.cardName(), inset, inset,
        screenW - inset * 2, screenH - inset * 2, textScale(blocksW, blocksH),
        blocksW >= 2 && blocksH >= 2, gameTime);

    // A 6 by 3 pixel status lamp in the bottom-right corner of the face, outside the scaled
    // content.
    painter.fill(screenW - 16f, screenH - 4.5f, screenW - 10f, screenH - 1.5f, BEZEL_FRONT,
        statusColor(state, blink));
  }

  /**
   * Content scale for a group: 1-wide groups shrink, 1-high groups stay at full size, larger
   * groups grow with their shorter side, capped at 3.
   */
  public static float textScale(int blocksW, int blocksH) {
    // Worked values: any 1-wide group gives 0.8, a 3x1 group gives 1.0, 2x2 gives 1.5, 3x4 gives
    // 2.0, and 5x5 or larger hits the 3.0 cap.
    if (blocksW == 1) {
      return 0.8f;
    }
    if (blocksH == 1) {
      return 1.0f;
    }
    return Math.min(3.0f, 1.0f + 0.5f * (Math.min(blocksW, blocksH) - 1));
  }

  public static void frame(
      ScreenPainter painter,
      float x0,
      float y0,
      float x1,
      float y1,
      float thickness,
      float z,
      int color) {
    // The side strips stop at the top and bottom strips, so no pixel is painted twice and
    // translucent colours keep an even tint at the corners.
    painter.fill(x0, y0, x1, y0 + thickness, z, color);
    painter.fill(x0, y1 - thickness, x1, y1, z, color);
    painter.fill(x0, y0 + thickness, x0 + thickness, y1 - thickness, z, color);
    painter.fill(x1 - thickness, y0 + thickness, x1, y1 - thickness, z, color);
  }

  public static int statusColor(MonitorState state, boolean blink) {
    // Active alerts override every status and alternate between bright and dark red with the
    // blink.
    if (!state.alerts.isEmpty()) {
      return blink ? ALERT : ALERT_DARK;
    }
    if (state.status == MonitorStatus.OK) {
      // Only an explicit false Bool gives the warning colour; a missing or non-Bool isPowered
      // value counts as healthy.
      if (state.value("isPowered") instanceof MonitorValue.Bool power && !power.value()) {
        return WARN; // healthy structure, idle machine
      }
      return GOOD;
    }
    if (state.status == MonitorStatus.UNLOADED || state.status == MonitorStatus.NOT_FORMED) {
      return WARN;
    }
    if (state.status == MonitorStatus.NO_SOURCE || state.status == MonitorStatus.CARD_EMPTY) {
      return DIM;
    }
    // Every status not matched above is shown in the alert colour.
    return ALERT;
  }

  /**
   * Uses the same status groups as statusColor, but quiet statuses use the label grey instead of
   * DIM.
   */
  private static int statusTextColor(MonitorStatus status) {
    if (status == MonitorStatus.NO_SOURCE || status == MonitorStatus.CARD_EMPTY) {
      return LABEL;
    }
    if (status == MonitorStatus.NOT_FORMED || status == MonitorStatus.UNLOADED) {
      return WARN;
    }
    return ALERT;
  }

  /**
   * Header title: a custom card name takes precedence, then the shared multiblock label,
   * then the block name.
   */
  public static String title(MonitorState state, String customName) {
    // A null or empty custom name falls through to the multiblock label, and an empty label falls
    // through to the block name.
    if (customName != null && !customName.isEmpty()) {
      return customName;
    }
    String manager = Labels.multiblock(state.manager);
    if (!manager.isEmpty()) {
      return manager;
    }
    return Labels.translated("block.mekmonitors.monitor", "Monitor");
  }

  // ---- face content --------------------------------------------------------------------

  /**
   * The face in design coordinates: header, then radar/values or a status message. Callers
   * own the transform; this pushes the content scale about the draw origin.
   */
  public static void draw(
      ScreenPainter painter,
      MonitorState state,
      MonitorSettings settings,
      Map<String, ArrayDeque<double[]>> history,
      String customName,
      float x,
      float y,
      float width,
      float height,
      float scale,
      boolean large,
      long gameTime) {
    int accent = accent(settings.accent);
    boolean blink = blink(gameTime);
    PoseStack pose = painter.pose();
    // The translate comes before the scale, so x and y stay in the caller's units and only the
    // content is scaled.
    pose.pushPose();
    pose.translate(x, y, 0f);
    pose.scale(scale, scale, 1f);
    // For example, a 174-wide area at scale 1.5 leaves 116 design units, and every width threshold
    // below is compared in these units.
    float w = width / scale; // remaining design space after the content scale
    float h = height / scale;

    drawHeader(painter, state, customName, w, accent, blink);
    // Statuses that do not show values get a centred message in the height left under the header.
    if (state.status.showsValues()) {
      if (large && RadarScope.applies(state)) {
        drawRadar(painter, state, settings, history, w, h, accent, gameTime);
      } else {
        drawValues(painter, state, settings, history, HEADER, w, h, accent, large, gameTime);
      }
    } else {
      drawStatus(painter, state.status, HEADER, w, h - HEADER);
    }
    pose.popPose();
  }

  private static void drawHeader(
      ScreenPainter painter, MonitorState state, String customName, float width, int accent,
      boolean blink) {
    float dot = 5f;
    // Title and footprint share the width left of the 5-unit status dot and a 4-unit gap.
    float maxTextW = width - dot - 4f;
    String title = title(state, customName);
    String footprint = "";
    // The footprint appears only when all three dimensions are positive.
    if (state.length > 0 && state.width > 0 && state.height > 0) {
      footprint = state.length + TIMES + state.width + TIMES + state.height;
    }

    float titleW = painter.width(title, 1f);
    float dimsW = painter.width(footprint, 0.75f);
    // The footprint is shown only beside a full-size title; otherwise it is dropped and the title
    // may shrink instead.
    if (!footprint.isEmpty() && titleW + 4f + dimsW <= maxTextW) {
      painter.text(title, 0, 0, Z_TEXT, 1f, accent);
      painter.text(footprint, maxTextW - dimsW, 1.5f, Z_TEXT, 0.75f, DIM);
    } else {
      float fs = 1f;
      // With 100 units of room and a 120-wide title, fs becomes 0.833, the title is drawn 0.67
      // units lower, and fit clips anything still too wide; the titleW > 0 check guards the
      // division.
      if (titleW > maxTextW && titleW > 0) {
        fs = Math.max(TITLE_MIN_SCALE, maxTextW / titleW);
      }
      painter.text(painter.fit(title, maxTextW, fs), 0, (1f - fs) * 4f, Z_TEXT, fs, accent);
    }

    painter.fill(width - dot, 2f, width, 2f + dot, Z_MID, statusColor(state, blink));
    // A thin accent rule at alpha 0x50 separates the header from the content.
    painter.fill(0, HEADER - 3.5f, width, HEADER - 2.75f, Z_BACK, withAlpha(accent, 0x50));
  }

  private static void drawStatus(
      ScreenPainter painter, MonitorStatus status, float top, float width, float height) {
    List<FormattedCharSequence> lines =
        painter.wrap(Component.translatable(status.langKey()), width, 1f);
    float lineH = painter.lineHeight() + 1f;
    // Lines are centred vertically when they fit; when they do not, they start at the top and any
    // line that would pass the bottom is dropped.
    float y = top + Math.max(0f, (height - lines.size() * lineH) / 2f);
    int color = statusTextColor(status);
    for (FormattedCharSequence line : lines) {
      if (y + painter.lineHeight() > top + height) {
        break;
      }
      // Each wrapped line is centred on its own width.
      float w = painter.sequenceWidth(line, 1f);
      painter.sequence(line, (width - w) / 2f, y, Z_TEXT, 1f, color);
      y += lineH;
    }
  }

  // ---- radar scope ---------------------------------------------------------------------

  /**
   * Below the header: the entity scope beside a proportionally scaled value column. The column
   * is left out when there is no room for it.
   */
  private static void drawRadar(
      ScreenPainter painter,
      MonitorState state,
      MonitorSettings settings,
      Map<String, ArrayDeque<double[]>> history,
      float width,
      float height,
      int accent,
      long gameTime) {
    // The scope is square and centred vertically. At width 200 and height 150, contentH is 134,
    // the side is min(134, 110) = 110 and its top is 16 + 12 = 28.
    float contentH = height - HEADER - 2f;
    float scopeSize = Math.min(contentH, width * RADAR_SCOPE_SHARE);
    RadarScope.draw(painter, state, 0, HEADER + 2f + (contentH - scopeSize) / 2f, scopeSize,
        accent, gameTime);

    // Continuing that example, the column is 86 units wide, which is enough, so its scale is 0.86,
    // designW is 100 and designH is about 158.1.
    float column = width - (scopeSize + 4f);
    if (column < RADAR_MIN_COLUMN) {
      return; // a multi-block face without the room for both
    }
    // The scale clamp gives designW exactly 100 for columns between 55 and 100 units wide, so the
    // column counts as large only when it is at least 112 units wide.
    float scale = Math.max(RADAR_MIN_SCALE, Math.min(1f, column / RADAR_COLUMN_UNITS));
    float designW = column / scale;
    float designH = (height - HEADER) / scale;
    PoseStack pose = painter.pose();
    pose.pushPose();
    pose.translate(scopeSize + 4f, HEADER, 0f);
    pose.scale(scale, scale, 1f);
    // The top is 0 because the translate already moved below the header, so no header space is
    // reserved twice.
    drawValues(painter, state, settings, history, 0, designW, designH, accent,
        designW >= 112f, gameTime);
    pose.popPose();
  }

  // ---- value mode ----------------------------------------------------------------------

  private static void drawValues(
      ScreenPainter painter,
      MonitorState state,
      MonitorSettings settings,
      Map<String, ArrayDeque<double[]>> history,
      float top,
      float width,
      float height,
      int accent,
      boolean large,
      long gameTime) {
    // An unloaded source dims every value and always shows the footer, so the last-seen time is
    // visible.
    boolean loaded = state.status != MonitorStatus.UNLOADED;
    boolean stacked = width < STACKED_BELOW;

    // Hidden and missing entries vanish — including from the headline. Headline cells must
    // equal what renders, or a dropped value costs a promoted slot without drawing.
    List<CatalogEntry> entries = new ArrayList<>();
    for (CatalogEntry entry : MonitorCatalog.entriesForValues(state.manager, state.values)) {
      if (!settings.hidden.contains(entry.key()) && state.values.containsKey(entry.key())) {
        entries.add(entry);
      }
    }

    List<CatalogEntry> headline = new ArrayList<>();
    CatalogEntry spark = null;
    ArrayDeque<double[]> sparkSeries = null;
    if (large) {
      // Headline cells come from the design width: 116 units gives 2 cells, 200 gives 3 because of
      // the cap, and 40 still gives 1.
      int max = Math.min(3, Math.max(1, (int) (width / HEADLINE_CELL)));
      for (CatalogEntry entry : entries) { // catalog order, barless entries only
        if (headline.size() >= max) {
          break;
        }
        // Only priority-1 entries without a bar are promoted to the headline.
        if (entry.priority() == 1 && !entry.hasBar()) {
          headline.add(entry);
        }
      }
      // The sparkline entry may also be a headline entry, because this search runs over all
      // visible entries.
      for (CatalogEntry entry : entries) { // first entry with enough history
        ArrayDeque<double[]> series = history.get(entry.key());
        if (entry.hasSparkline() && series != null && series.size() >= 2) {
          spark = entry;
          sparkSeries = series;
          break;
        }
      }
    }

    List<CatalogEntry> rows = new ArrayList<>(entries);
    // Promoted entries are drawn only in the headline, never again as rows.
    rows.removeAll(headline);

    // On the first page rows start below the headline and end above the sparkline band; later
    // pages use the full height. A footer, when shown, takes its line from every page.
    float rowTop = top + (headline.isEmpty() ? 0 : HEADLINE);
    float rowBottom = height - (spark != null ? SPARK : 0);
    boolean paging = !loaded; // an unloaded source shows its last-seen footer
    // The first pass reserves no footer space. If the rows then need more than one page, the
    // footer is turned on and both areas are recomputed without its 10 units.
    List<List<CatalogEntry>> pages =
        paginate(rows, rowBottom - rowTop - footerHeight(paging), height - top - footerHeight(paging),
            stacked);
    // An unloaded source already reserved footer space in the first pass, so it is not paginated a
    // second time.
    if (pages.size() > 1 && !paging) {
      paging = true;
      pages = paginate(rows, rowBottom - rowTop - FOOTER, height - top - FOOTER, stacked);
    }
    int page = currentPage(settings, pages.size(), gameTime);

    float y = top;
    // The headline and sparkline appear only on page 0; later pages start their rows at the top
    // and use the full height.
    if (page == 0) {
      if (!headline.isEmpty()) {
        drawHeadline(painter, headline, state, y, width, loaded);
      }
      y = rowTop;
      if (spark != null) {
        // The sparkline band sits at the bottom of the area, just above the footer when one is
        // shown.
        float h = height - footerHeight(paging) - SPARK;
        drawSpark(painter, spark, sparkSeries, state, h, width, accent, loaded, gameTime);
      }
    }
    for (CatalogEntry entry : pages.get(page)) {
      // drawRow returns the same height that rowHeight gave to paginate, so y advances exactly as
      // the page was planned.
      y += drawRow(painter, entry, state, y, width, stacked, accent, loaded);
    }
    if (paging) {
      drawFooter(painter, state, page, pages.size(), width, height, loaded, gameTime);
    }
  }

  private static float footerHeight(boolean paging) {
    return paging ? FOOTER : 0;
  }

  private static int currentPage(MonitorSettings settings, int pageCount, long gameTime) {
    if (pageCount <= 1) {
      return 0;
    }
    if (settings.autoPages) {
      // Auto mode offsets the tick-based page by the stored page. For example, gameTime 1250, page
      // 1 and 3 pages give (12 + 1) mod 3 = 1.
      return Math.floorMod(gameTime / AUTO_PAGE_TICKS + settings.page, pageCount);
    }
    // floorMod keeps an out-of-range stored page inside the count, e.g. page 5 with 3 pages shows
    // index 2.
    return Math.floorMod(settings.page, pageCount);
  }

  /**
   * Greedy fill in row order. Headline-adjusted space may be too short for even the first row
   * because the headline is absolutely positioned; it may then stay empty. Every later page
   * takes at least one row.
   */
  private static List<List<CatalogEntry>> paginate(
      List<CatalogEntry> rows, float firstArea, float rowArea, boolean stacked) {
    List<List<CatalogEntry>> pages = new ArrayList<>();
    List<CatalogEntry> page = new ArrayList<>();
    float used = 0;
    float budget = firstArea;
    for (CatalogEntry entry : rows) {
      float h = rowHeight(entry, stacked);
      // The last row's trailing gap is not counted. With a budget of 40 and 20-unit rows, the
      // first two rows fit (18, then 38) and the third row starts a new page.
      boolean overflow = used + h - ROW_GAP > budget;
      // This is true only for the first row of the first page when that page's area is shorter
      // than the row; an empty first page is then added and the row moves to page two.
      boolean headlineWasTooShort = pages.isEmpty() && page.isEmpty() && budget < h;
      if (overflow && (!page.isEmpty() || headlineWasTooShort)) {
        pages.add(page);
        page = new ArrayList<>();
        used = 0;
        budget = rowArea;
      }
      page.add(entry);
      used += h;
    }
    // Adding a page when none exist means an empty row list still yields one empty page, so the
    // caller's pages.get(page) always finds a page.
    if (!page.isEmpty() || pages.isEmpty()) {
      pages.add(page);
    }
    return pages;
  }

  private static float rowHeight(CatalogEntry entry, boolean stacked) {
    // This must match what drawRow reports: 9 or 18 for the text, BAR + 1 for a bar, plus the gap.
    // A stacked row with a bar is 18 + 4 + 2 = 24.
    float h = stacked ? 18f : 9f;
    if (entry.hasBar()) {
      h += BAR + 1f;
    }
    return h + ROW_GAP;
  }

  /** Label+value, or stacked when the cell is too narrow to spare a value column. */
  private static float drawRow(
      ScreenPainter painter,
      CatalogEntry entry,
      MonitorState state,
      float y,
      float width,
      boolean stacked,
      int accent,
      boolean loaded) {
    MonitorValue value = state.value(entry.key());
    // A row is treated as an alert either because its key is listed in the state's alerts or
    // because its value carries the threat flag.
    boolean alert = state.alerts.contains(entry.key()) || ValueFormatter.flag(value, "threat");
    String label = ValueFormatter.rowLabel(entry, value);
    String text = ValueFormatter.format(entry, value);
    int labelColor = LABEL;
    int valueColor = VALUE;
    // Dimming an unloaded source takes precedence over alert colouring, for both the text and the
    // bar.
    if (!loaded) {
      labelColor = DIM;
      valueColor = DIM;
    } else if (alert) {
      valueColor = ALERT;
    }

    float used;
    if (stacked) {
      painter.text(painter.fit(label, width, 1f), 0, y, Z_TEXT, 1f, labelColor);
      painter.textRight(painter.fit(text, width, 1f), width, y + 9f, Z_TEXT, 1f, valueColor);
      used = 18f;
    } else {
      // The value is clipped to 60% of the width first, and the label gets whatever is left after
      // the value's width and a 4-unit gap.
      String clipped = painter.fit(text, width * 0.6f, 1f); // never let a value crush its label
      float valueW = painter.width(clipped, 1f);
      painter.text(painter.fit(label, width - valueW - 4f, 1f), 0, y, Z_TEXT, 1f, labelColor);
      painter.textRight(clipped, width, y, Z_TEXT, 1f, valueColor);
      used = 9f;
    }

    if (entry.hasBar()) {
      // A NaN fraction draws an empty bar, and out-of-range values are clamped, so 1.3 draws a
      // full bar.
      double fraction = Derived.number(state.value(entry.barKey()));
      if (Double.isNaN(fraction)) {
        fraction = 0;
      }
      fraction = Math.max(0, Math.min(1, fraction));
      int fill = accent;
      if (!loaded) {
        fill = DIM;
      } else if (alert) {
        fill = ALERT;
      }
      float by = y + used;
      painter.fill(0, by, width, by + BAR, Z_BACK, TRACK);
      painter.fill(0, by, (float) (width * fraction), by + BAR, Z_TOP, fill);
      used += BAR + 1f;
    }
    return used + ROW_GAP;
  }

  // ---- headline / sparkline / footer ---------------------------------------------------

  private static void drawHeadline(
      ScreenPainter painter,
      List<CatalogEntry> entries,
      MonitorState state,
      float y,
      float width,
      boolean loaded) {
    // Cells split the width equally, and 10 units of each cell are kept as a gap before the next
    // cell.
    float cell = width / entries.size();
    for (int i = 0; i < entries.size(); i++) {
      CatalogEntry entry = entries.get(i);
      float x = i * cell;
      int labelColor = LABEL;
      int valueColor = VALUE;
      if (!loaded) {
        labelColor = DIM;
        valueColor = DIM;
      } else if (state.alerts.contains(entry.key())) {
        valueColor = ALERT;
      }
      float room = cell - HEADLINE_GAP;
      painter.text(
          painter.fit(Labels.value(entry.key()), room, 0.75f), x, y, Z_TEXT, 0.75f, labelColor);
      String text = ValueFormatter.format(entry, state.value(entry.key()));
      float fs = 2f;
      float w = painter.width(text, 1f);
      // The value is drawn at up to double size and shrinks to fit its room, but never below 1.
      // For example, room 46 and a 30-wide text give 1.53; fit clips anything that is still too
      // wide.
      if (w * fs > room && w > 0) {
        fs = Math.max(1f, room / w);
      }
      painter.text(painter.fit(text, room, fs), x, y + 8f, Z_TEXT, fs, valueColor);
    }
  }

  private static void drawSpark(
      ScreenPainter painter,
      CatalogEntry entry,
      ArrayDeque<double[]> series,
      MonitorState state,
      float y,
      float width,
      int accent,
      boolean loaded,
      long gameTime) {
    int color = accent;
    if (!loaded) {
      color = DIM;
    } else if (state.alerts.contains(entry.key())) {
      color = ALERT;
    }

    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    // Each sample is read as a time at index 0 and a value at index 1; the caller passes only
    // series with at least two samples.
    for (double[] sample : series) {
      min = Math.min(min, sample[1]);
      max = Math.max(max, sample[1]);
    }

    // The peak label shows the true maximum, taken before the padding below widens the range.
    String top = ValueFormatter.format(entry, new MonitorValue.Dec(max));
    String peak = Component.translatable("mekmonitors.screen.max", top).getString();
    float peakW = painter.width(peak, 0.75f);
    painter.text(painter.fit(Labels.value(entry.key()), width - peakW - 4f, 0.75f),
        0, y, Z_TEXT, 0.75f, LABEL);
    painter.textRight(peak, width, y, Z_TEXT, 0.75f, DIM);

    double range = max - min;
    // A flat series at 200 is drawn against 190 to 210; otherwise a 10% margin is added, so 100 to
    // 200 becomes 90 to 210. In both cases max - min stays non-zero for the division below.
    if (range < 1e-6) {
      double pad = Math.max(Math.abs(max) * 0.05, 0.5); // flat series: synthetic range
      min -= pad;
      max += pad;
    } else {
      min -= range * 0.1;
      max += range * 0.1;
    }

    // The plotted line spans 18 units, starting 8 units below the label line.
    float lineTop = y + 8f;
    float lineBottom = y + SPARK - 2f;
    float lineH = lineBottom - lineTop;
    painter.fill(0, lineBottom - 0.5f, width, lineBottom, Z_BACK, TRACK); // baseline

    double window = History.window();
    double t0 = gameTime - window;
    float lastX = Float.NaN;
    float lastY = Float.NaN;
    for (double[] sample : series) {
      // A sample's x is its age within the history window: one taken half a window ago lands at
      // half the width, and older samples are clamped to the left edge.
      float sx = (float) Math.max(0, Math.min(width, (sample[0] - t0) / window * width));
      float sy = (float) (lineBottom - (sample[1] - min) / (max - min) * lineH);
      if (!Float.isNaN(lastX)) {
        segment(painter, lastX, lastY, sx, sy, lineBottom, color);
      }
      lastX = sx;
      lastY = sy;
    }
    // Extends the last value flat to the right edge, which stands for the current game time.
    if (!Float.isNaN(lastX) && lastX < width) { // hold the last value to the current moment
      segment(painter, lastX, lastY, width, lastY, lineBottom, color);
    }
  }

  /** One line segment of the history plus its area wash hanging to the axis. */
  private static void segment(
      ScreenPainter painter, float x0, float y0, float x1, float y1, float axis, int color) {
    // Skips segments with almost no width, such as two old samples both clamped to x = 0.
    if (x1 - x0 < 0.05f) {
      return; // skip degenerate segments
    }
    // The first quad is a translucent wash from the line down to the axis, and the second is the
    // line itself, 1.2 units thick.
    painter.quad(x0, y0, axis, x1, y1, axis, Z_BACK, withAlpha(color, 0x38));
    painter.quad(x0, y0 - 0.6f, y0 + 0.6f, x1, y1 - 0.6f, y1 + 0.6f, Z_MID, color);
  }

  private static void drawFooter(
      ScreenPainter painter,
      MonitorState state,
      int page,
      int pageCount,
      float width,
      float height,
      boolean loaded,
      long gameTime) {
    float y = height - 7f;
    if (!loaded && state.lastSeen >= 0) {
      // A negative lastSeen shows no text. Elapsed ticks are divided by 1200, the ticks in a
      // minute at Minecraft's 20 ticks per second, and clamped so the result is never negative.
      long minutes = Math.max(0, (gameTime - state.lastSeen) / 1200);
      String text =
          Component.translatable("mekmonitors.screen.last_seen", minutes).getString();
      painter.text(painter.fit(text, width * 0.7f, 0.75f), 0, y, Z_TEXT, 0.75f, WARN);
    }
    if (pageCount > 1) {
      // Shown 1-based, e.g. index 1 of 3 pages reads "2/3".
      painter.textRight(page + 1 + "/" + pageCount, width, y, Z_TEXT, 0.75f, DIM);
    }
  }
}
