/*
 * Draws flat colored shapes and text for the monitor screens through a PoseStack, a
 * MultiBufferSource and a Font. quad and line transform their corners by the current pose matrix
 * and emit four vertices into the buffer for the mode's render type, and in the world each vertex
 * also gets full-bright light. Text methods push the pose, translate and scale, draw in batch, and
 * pop, so the caller's pose is unchanged afterwards. Measuring and fitting go through the same
 * font and scale factor.
 */
package com.selnenia.mekmonitors.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * A minimal 2D painter for colored quads, lines and text. In GUI mode it draws with
 * {@link RenderType#gui()}; in the world it uses the text background type at full brightness.
 */
public final class ScreenPainter {

    private static final String ELLIPSIS = "...";

    private final PoseStack pose;

    private final MultiBufferSource buffers;

    private final Font font;

    private final boolean gui;

    public ScreenPainter(PoseStack pose, MultiBufferSource buffers, Font font,
            boolean gui) {
        this.pose = pose;
        this.buffers = buffers;
        this.font = font;
        this.gui = gui;
    }

    public PoseStack pose() {
        return pose;
    }

    public int lineHeight() {
        return font.lineHeight;
    }

    public void fill(float x0, float y0, float x1, float y1, float z, int argb) {
        // Both sides share y0/y1, which makes an axis-aligned rectangle.
        quad(x0, y0, y1, x1, y0, y1, z, argb);
    }

    /** A convex quad with independent top/bottom Y on each side. */
    public void quad(float xl, float yl0, float yl1, float xr, float yr0, float yr1, float z, int argb) {
        // Reversed or zero-width spans and fully transparent colors draw nothing.
        if (xr <= xl || (argb >>> 24) == 0) {
            return;
        }
        Matrix4f matrix = pose.last().pose();
        VertexConsumer out = buffers.getBuffer(renderType());
        // Unsigned shift so the alpha byte is not sign-extended.
        int a = argb >>> 24;
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        // Corners go top-left, bottom-left, bottom-right, top-right.
        vertex(out, matrix, xl, yl0, z, r, g, b, a);
        vertex(out, matrix, xl, yl1, z, r, g, b, a);
        vertex(out, matrix, xr, yr1, z, r, g, b, a);
        vertex(out, matrix, xr, yr0, z, r, g, b, a);
    }

    /** A rotated rectangle along (x0,y0)-(x1,y1) with the given width. */
    public void line(float x0, float y0, float x1, float y1, float width, float z, int argb) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Near-zero lengths are skipped because the direction cannot be normalised.
        if (length < 1.0e-4f || (argb >>> 24) == 0) {
            return;
        }
        // Perpendicular offset of half the width; e.g. (0,0) to (10,0) with width 2 gives corners
        // (0,1), (0,-1), (10,-1), (10,1).
        float nx = -dy / length * width * 0.5f;
        float ny = dx / length * width * 0.5f;
        float ax = x0 + nx;
        float ay = y0 + ny;
        float bx = x0 - nx;
        float by = y0 - ny;
        float cx = x1 - nx;
        float cy = y1 - ny;
        float ex = x1 + nx;
        float ey = y1 + ny;
        // Order the vertices by the quad's signed area so it always has the same winding.
        float area = (ax * by - bx * ay) + (bx * cy - cx * by)
                + (cx * ey - ex * cy) + (ex * ay - ax * ey);
        Matrix4f matrix = pose.last().pose();
        VertexConsumer out = buffers.getBuffer(renderType());
        int a = argb >>> 24;
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        // For the corners (0,1), (0,-1), (10,-1), (10,1) the four terms are 0 + 10 + 20 + 10 = 40,
        // so the else branch emits a, e, c, b.
        if (area < 0f) {
            vertex(out, matrix, ax, ay, z, r, g, b, a);
            vertex(out, matrix, bx, by, z, r, g, b, a);
            vertex(out, matrix, cx, cy, z, r, g, b, a);
            vertex(out, matrix, ex, ey, z, r, g, b, a);
        } else {
            vertex(out, matrix, ax, ay, z, r, g, b, a);
            vertex(out, matrix, ex, ey, z, r, g, b, a);
            vertex(out, matrix, cx, cy, z, r, g, b, a);
            vertex(out, matrix, bx, by, z, r, g, b, a);
        }
    }

    private void vertex(VertexConsumer out, Matrix4f matrix, float x, float y, float z,
            int r, int g, int b, int a) {
        // GUI vertices carry only position and color; world vertices add full-bright light.
        if (gui) {
            out.addVertex(matrix, x, y, z).setColor(r, g, b, a);
        } else {
            out.addVertex(matrix, x, y, z).setColor(r, g, b, a).setLight(LightTexture.FULL_BRIGHT);
        }
    }

    private RenderType renderType() {
        return gui ? RenderType.gui() : RenderType.textBackground();
    }

    /** In-world text uses a polygon offset so it is not hidden by the fills behind it. */
    private Font.DisplayMode mode() {
        return gui ? Font.DisplayMode.NORMAL : Font.DisplayMode.POLYGON_OFFSET;
    }

    public float width(String text, float scale) {
        return font.width(text) * scale;
    }

    public void text(String text, float x, float y, float z, float scale, int argb) {
        // Empty strings return before the pose is pushed.
        if (text.isEmpty()) {
            return;
        }
        pose.pushPose();
        pose.translate(x, y, z);
        pose.scale(scale, scale, 1f);
        // No shadow and a zero background color.
        font.drawInBatch(text, 0f, 0f, argb, false, pose.last().pose(), buffers, mode(),
                0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    /**
     * Unlike text, this does not skip empty input.
     */
    public void sequence(FormattedCharSequence text, float x, float y, float z, float scale, int argb) {
        pose.pushPose();
        pose.translate(x, y, z);
        pose.scale(scale, scale, 1f);
        font.drawInBatch(text, 0f, 0f, argb, false, pose.last().pose(), buffers, mode(),
                0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    public float sequenceWidth(FormattedCharSequence text, float scale) {
        return font.width(text) * scale;
    }

    /** Draws text so it ends at {@code rightX}. */
    public void textRight(String text, float rightX, float y, float z, float scale, int argb) {
        text(text, rightX - width(text, scale), y, z, scale, argb);
    }

    /** Word-wraps text to {@code maxWidth} at the given scale. */
    public List<FormattedCharSequence> wrap(Component text, float maxWidth, float scale) {
        // Width is converted to unscaled font units, at least 1; e.g. maxWidth 50 at scale 0.5
        // wraps at 100.
        return font.split(text, Math.max(1, (int) (maxWidth / scale)));
    }

    /** Truncates with an ellipsis so {@code text} fits {@code maxWidth} at {@code scale}. */
    public String fit(String text, float maxWidth, float scale) {
        if (width(text, scale) <= maxWidth) {
            return text;
        }
        // Budget is in unscaled font units after reserving room for the ellipsis; when nothing is
        // left, an empty string is returned.
        int budget = (int) (maxWidth / scale) - font.width(ELLIPSIS);
        if (budget <= 0) {
            return "";
        }
        // Keeps the longest prefix that fits the budget, then appends the ellipsis.
        return font.plainSubstrByWidth(text, budget) + ELLIPSIS;
    }
}
