/*
 * Keeps a list of multiblock links on one item in a data component and edits it on the server. A
 * sneaking use on a block passes through Linking.link for resolution, access checks and player
 * messages. The stored list is then copied, either refreshed in place for the same position or
 * appended, and written back through setLinks. links and setLinks are the only read and write
 * path, and an absent component stands for an empty list.
 */
package com.selnenia.mekmonitors.item;

import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.registry.ModDataComponents;
import com.selnenia.mekmonitors.util.ClientBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Multi-link tablet: up to {@link #MAX_LINKS} multiblocks in one item.
 * Linking is done like the card (shift-right-click on the multiblock).
 * Right-click opens the tablet GUI on the client.
 * The data is stored in the {@link ModDataComponents#TABLET_LINKS} component.
 */
public class MultiblockTabletItem extends Item {
    /** Maximum number of links on one tablet. */
    public static final int MAX_LINKS = 4;

    public MultiblockTabletItem(Item.Properties props) {
        super(props);
    }

    // ---- component access ----------------------------------------------------

    public static List<LinkData> links(ItemStack stack) {
        // An empty stack or a missing component both give an immutable empty list, so callers must
        // copy before changing it, as useOn does.
        if (stack.isEmpty()) return List.of();
        List<LinkData> links = stack.get(ModDataComponents.TABLET_LINKS.get());
        return links == null ? List.of() : links;
    }

    public static void setLinks(ItemStack stack, List<LinkData> links) {
        // An empty list removes the component instead of storing it, which links() reads back as
        // List.of(). Otherwise List.copyOf stores a snapshot that later changes to the caller's
        // list cannot reach.
        if (links.isEmpty()) stack.remove(ModDataComponents.TABLET_LINKS.get());
        else stack.set(ModDataComponents.TABLET_LINKS.get(), List.copyOf(links));
    }

    /** The held multi-link tablet, or EMPTY. Main hand takes precedence. */
    public static ItemStack held(Player player) {
        ItemStack main = player.getMainHandItem();
        // The main hand is checked first, so with tablets in both hands the main-hand one is
        // returned.
        if (main.getItem() instanceof MultiblockTabletItem) return main;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof MultiblockTabletItem) return off;
        return ItemStack.EMPTY;
    }

    // ---- interaction ----------------------------------------------------------

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Player player = ctx.getPlayer();
        if (player == null || !player.isSecondaryUseActive()) return InteractionResult.PASS; // normal placement
        Level level = ctx.getLevel();
        // The client only reports success; linking, messages and the component write happen on the
        // server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        LinkData data = Linking.link(player, level, ctx.getClickedPos());
        // Linking.link has already shown the player the reason for the failure.
        if (data == null) return InteractionResult.FAIL;

        ItemStack tablet = ctx.getItemInHand();
        List<LinkData> links = new ArrayList<>(links(tablet));
        // Entries match on dimension and position only. A relink therefore refreshes the manager
        // and owner in the same slot. This runs before the capacity check, so a full tablet can
        // still refresh one of its links.
        for (int i = 0; i < links.size(); i++) { // already linked -> replace the existing entry in place
            LinkData existing = links.get(i);
            if (existing.dimension().equals(data.dimension()) && existing.pos().equals(data.pos())) {
                links.set(i, data);
                setLinks(tablet, links);
                return InteractionResult.CONSUME;
            }
        }
        // For example, with 4 stored links and a new position, the player sees the full message,
        // FAIL is returned and the list is left unchanged.
        if (links.size() >= MAX_LINKS) {
            player.displayClientMessage(Component.translatable("mekmonitors.message.tablet_full", MAX_LINKS)
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        links.add(data);
        setLinks(tablet, links);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        if (level.isClientSide) ClientBridge.openTablet.accept(hand); // GUI on the client only
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        List<LinkData> links = links(stack);
        // The current count and MAX_LINKS are passed as translation arguments. Linking.describe
        // then adds two lines per link.
        tooltip.add(Component.translatable("mekmonitors.tooltip.tablet_links", links.size(), MAX_LINKS)
                .withStyle(ChatFormatting.GRAY));
        for (LinkData link : links) Linking.describe(link, tooltip);
        tooltip.add(Component.translatable("mekmonitors.tooltip.tablet_usage").withStyle(ChatFormatting.DARK_GRAY));
    }
}
