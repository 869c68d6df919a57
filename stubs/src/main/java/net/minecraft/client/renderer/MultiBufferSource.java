// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import standin.Drawn;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records every quad (four vertices, after the pose) and every string drawn into it. */
    class BufferSource implements MultiBufferSource, VertexConsumer {
        private final List<float[]> vertices = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private final List<Drawn.Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return this;
        }

        @Override
        public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
            Vector3f at = pose.transformPosition(new Vector3f(x, y, z));
            vertices.add(new float[] {at.x, at.y});
            colors.add(0);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            colors.set(colors.size() - 1, alpha << 24 | red << 16 | green << 8 | blue);
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }

        public void text(String text, Matrix4f pose, float x, float y, int color) {
            Vector3f at = pose.transformPosition(new Vector3f(x, y, 0));
            texts.add(new Drawn.Text(text, at.x, at.y, color));
        }

        public List<Drawn.Text> texts() {
            return texts;
        }

        public List<Drawn.Quad> quads() {
            List<Drawn.Quad> quads = new ArrayList<>();
            // Vertices left over short of four are dropped, and each quad keeps only its bounding
            // box and the colour of its first vertex.
            for (int i = 0; i + 3 < vertices.size(); i += 4) {
                float x0 = Float.MAX_VALUE;
                float y0 = Float.MAX_VALUE;
                float x1 = -Float.MAX_VALUE;
                float y1 = -Float.MAX_VALUE;
                for (int v = i; v < i + 4; v++) {
                    x0 = Math.min(x0, vertices.get(v)[0]);
                    y0 = Math.min(y0, vertices.get(v)[1]);
                    x1 = Math.max(x1, vertices.get(v)[0]);
                    y1 = Math.max(y1, vertices.get(v)[1]);
                }
                quads.add(new Drawn.Quad(x0, y0, x1, y1, colors.get(i)));
            }
            return quads;
        }
    }
}
