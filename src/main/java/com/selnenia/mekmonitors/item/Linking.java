package com.selnenia.mekmonitors.item;

import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.data.MultiblockProbe;
import com.selnenia.mekmonitors.data.Resolution;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.util.Access;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The shared link operation between the single-link card and the multi-link tablet. */
public final class Linking {
    private Linking() {}

    /**
     * Resolve the multiblock at {@code pos}, check formation and access; on failure send
     * the player a red action-bar message and return null. The resulting link is returned.
     */
    public static LinkData link(Player player, Level level, BlockPos pos) {
        // The checks run in order: found, formed, access. Only the first failing check sends its
        // message.
        Resolution res = MultiblockProbe.resolve(level, pos);
        if (!res.isFound()) {
            player.displayClientMessage(Component.translatable("mekmonitors.message.not_multiblock")
                    .withStyle(ChatFormatting.RED), true);
            return null;
        }
        if (!res.target().isFormed()) {
            player.displayClientMessage(Component.translatable("mekmonitors.message.not_formed")
                    .withStyle(ChatFormatting.RED), true);
            return null;
        }
        // Access is checked at the clicked block, which is also the position stored in the link.
        if (!Access.canAccess(player, level, pos)) {
            player.displayClientMessage(Component.translatable("mekmonitors.message.access_denied")
                    .withStyle(ChatFormatting.RED), true);
            return null;
        }
        // The position is stored in the link, so an immutable copy is taken. A mutable position
        // could change after this call.
        LinkData data = new LinkData(level.dimension().location(), pos.immutable(),
                res.target().manager(), player.getUUID());
        // The true argument puts the message on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable("mekmonitors.message.linked",
                Labels.multiblockComponent(data.manager()), data.describePos())
                .withStyle(ChatFormatting.GREEN), true);
        return data;
    }

    /** Renders a link as two tooltip lines (name, then position + dimension). */
    public static void describe(LinkData link, List<Component> tooltip) {
        // copy() gives a new component, so the colour is applied to that copy rather than to the
        // component Labels returned.
        tooltip.add(Labels.multiblockComponent(link.manager()).copy().withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal(link.describePos() + "  " + link.dimension())
                .withStyle(ChatFormatting.GRAY));
    }
}
