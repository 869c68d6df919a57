// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    /** Refused unless the filter takes it; cut to the maximum length; the responder hears of it. */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    /** Typing at the end of the text, as a player would. */
    public void insertText(String typed) {
        if (editable) {
            setValue(value + typed);
        }
    }

    public void setMaxLength(int length) { maxLength = length; }

    public void setFilter(Predicate<String> value) { filter = value; }

    public void setResponder(Consumer<String> value) { responder = value; }

    public void setHint(Component value) { hint = value; }

    public void setEditable(boolean value) { editable = value; }

    public boolean isEditable() { return editable; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            String shown = value.isEmpty() && hint != null ? hint.getString() : value;
            graphics.drawString(font, shown, getX() + 4, getY() + 5, editable ? 0xE0E0E0 : 0x707070);
        }
    }
}
