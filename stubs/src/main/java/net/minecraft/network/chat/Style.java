// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public TextColor getColor() { return color; }

    public Style withColor(TextColor newColor) {
        return new Style(newColor, bold, italic);
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(TextColor.fromRgb(formatting.getColor()));
    }

    public Style applyFormat(ChatFormatting formatting) {
        if (formatting.isColor()) {
            return withColor(formatting);
        }
        return switch (formatting) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            case RESET -> EMPTY;
            default -> this;
        };
    }
}
