// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType GUI = new RenderType("gui");
    private static final RenderType TEXT_BACKGROUND = new RenderType("text_background");

    public static RenderType gui() { return GUI; }

    public static RenderType textBackground() { return TEXT_BACKGROUND; }
}
