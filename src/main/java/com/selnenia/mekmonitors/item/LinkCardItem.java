package com.selnenia.mekmonitors.item;

import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A card linked to one multiblock, in a basic and a quantum variant.
 * Linking is done by shift-right-click on the multiblock.
 * The data is stored in the {@link ModDataComponents#LINK} component.
 */
public class LinkCardItem extends Item {
    private final boolean quantum;

    public LinkCardItem(Item.Properties props, boolean quantum) {
        super(props);
        this.quantum = quantum;
    }

    // ---- component access ----------------------------------------------------

    public static LinkData link(ItemStack stack) {
        // Callers must handle null: it comes back both for an empty stack and for a card that was
        // never linked.
        if (stack.isEmpty()) return null;
        return stack.get(ModDataComponents.LINK.get());
    }

    public static boolean isQuantum(ItemStack stack) {
        // Quantum is a property of the registered item, not of the stack's components. Any stack
        // that is not a link card counts as not quantum.
        return stack.getItem() instanceof LinkCardItem c && c.quantum;
    }

    /**
     * The player-given name (vanilla {@code CUSTOM_NAME}), or "" if the card was never renamed.
     */
    public static String customName(ItemStack stack) {
        // Without the CUSTOM_NAME check, getHoverName would return the item's default display name
        // instead of "".
        return !stack.isEmpty() && stack.has(DataComponents.CUSTOM_NAME)
                ? stack.getHoverName().getString() : "";
    }

    // ---- interaction ----------------------------------------------------------

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Player player = ctx.getPlayer();
        if (player == null || !player.isSecondaryUseActive()) return InteractionResult.PASS; // normal placement
        Level level = ctx.getLevel();
        // The client only reports success. The link and its messages are produced on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        LinkData data = Linking.link(player, level, ctx.getClickedPos());
        // Linking.link has already shown the player why it failed.
        if (data == null) return InteractionResult.FAIL;

        // Linking is done one card at a time: split one card off a stack (otherwise the
        // whole stack would get the same link). No free inventory slot ->
        // drop it at the player's feet.
        ItemStack stack = ctx.getItemInHand();
        if (stack.getCount() > 1) {
            // split(1) takes one card off the held stack, so the held stack keeps the remaining
            // cards unlinked.
            ItemStack newCard = stack.split(1);
            newCard.set(ModDataComponents.LINK.get(), data);
            if (!player.getInventory().add(newCard)) player.drop(newCard, false);
        } else {
            stack.set(ModDataComponents.LINK.get(), data);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Linked cards render with the enchantment glint.
        return link(stack) != null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        LinkData data = link(stack);
        if (data != null) {
            Linking.describe(data, tooltip);
        } else {
            tooltip.add(Component.translatable("mekmonitors.tooltip.card_unlinked").withStyle(ChatFormatting.DARK_GRAY));
        }
        if (quantum) {
            tooltip.add(Component.translatable("mekmonitors.tooltip.card_quantum").withStyle(ChatFormatting.LIGHT_PURPLE));
        } else {
            tooltip.add(Component.translatable("mekmonitors.tooltip.card_basic").withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.translatable("mekmonitors.tooltip.card_usage").withStyle(ChatFormatting.DARK_GRAY));
    }
}
