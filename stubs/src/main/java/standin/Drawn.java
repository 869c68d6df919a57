// Stand-in game support (not part of the mod): what the stand-in renderer recorded.
package standin;

public final class Drawn {
    private Drawn() {
    }

    /** A string at its position after the pose. */
    public record Text(String text, float x, float y, int color) {
    }

    /** A quad's bounds after the pose, and its colour. */
    public record Quad(float x0, float y0, float x1, float y1, int argb) {
    }
}
