/*
 * Turns a monitor multiblock's state into the lines a Create Display Link writes to its target: an
 * optional multiblock name, a status line when not OK, then one line per visible value until the
 * target's rows are full. Everything is read from the master block entity, so any block of the
 * multiblock yields the same text, refreshed passively every 20 ticks.
 */
package com.selnenia.mekmonitors.compat.create;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.catalog.CatalogEntry;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.catalog.ValueFormatter;
import com.selnenia.mekmonitors.catalog.ValueKind;
import com.selnenia.mekmonitors.data.MonitorValue;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.monitor.MonitorStatus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MonitorDisplaySource extends DisplaySource {
    private static final int REFRESH_TICKS = 20;

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        // Any other block entity gets the shared empty list, so the link writes nothing.
        if (!(context.getSourceBlockEntity() instanceof MonitorBlockEntity source)) {
            return EMPTY;
        }

        MonitorBlockEntity master = source.master();
        MonitorState state = master.state();
        // A target reporting zero rows is still given one. The name line is added without a row
        // check, so with one row the loop adds nothing. With three rows, a name and status OK, two
        // value rows remain.
        int maxRows = Math.max(1, stats.maxRows());
        List<MutableComponent> lines = new ArrayList<>();

        if (!state.manager.isEmpty()) {
            lines.add(Labels.multiblockComponent(state.manager).copy());
        }

        if (state.status != MonitorStatus.OK && lines.size() < maxRows) {
            lines.add(Component.translatable(state.status.langKey()));
        }

        // Statuses that hide values end the text after the name and status lines.
        if (!state.status.showsValues()) {
            return lines;
        }

        for (CatalogEntry entry : MonitorCatalog.entriesForValues(state.manager, state.values)) {
            if (lines.size() >= maxRows) {
                break;
            }
            // Hidden keys and keys with no current value are skipped without using a row, so later
            // entries move up.
            if (master.settings().hidden.contains(entry.key())) {
                continue;
            }

            MonitorValue value = state.value(entry.key());
            if (value == null) {
                continue;
            }

            MutableComponent line;
            // Contact entries carry their own row label. Other keys get a translated name and fall
            // back to the humanized id when the lang key is missing.
            if (entry.kind() == ValueKind.CONTACT) {
                line = Component.literal(ValueFormatter.rowLabel(entry, value)
                        + ": " + ValueFormatter.format(entry, value));
            } else {
                String id = Labels.id(entry.key());
                line = Component.translatableWithFallback("mekmonitors.value." + id,
                        Labels.humanize(id)).append(": " + ValueFormatter.format(entry, value));
            }

            // Red marks a key in the state's alert set or a value whose threat flag is set.
            if (state.alerts.contains(entry.key()) || ValueFormatter.flag(value, "threat")) {
                line.withStyle(ChatFormatting.RED);
            }
            lines.add(line);
        }

        return lines;
    }

    @Override
    public int getPassiveRefreshTicks() {
        return REFRESH_TICKS;
    }
}
