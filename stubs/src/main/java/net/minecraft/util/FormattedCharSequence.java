// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** One styled run of text, such as a wrapped line. */
public interface FormattedCharSequence {
    String getString();

    Style getStyle();

    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String getString() { return text; }

            @Override
            public Style getStyle() { return style; }
        };
    }
}
