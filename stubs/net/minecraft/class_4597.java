// Stand-in for Minecraft's VertexConsumerProvider; its Immediate records vertices and draws nothing.
package net.minecraft;

import java.util.*;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        /** Vertices {x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz} per layer. */
        public final Map<class_1921, List<float[]>> pending = new LinkedHashMap<>();
        public final Map<class_1921, List<float[]>> drawn = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            List<float[]> out = pending.computeIfAbsent(layer, k -> new ArrayList<>());
            return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) ->
                    out.add(new float[]{x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz});
        }

        public void method_22993() {
            pending.forEach((layer, vertices) ->
                    drawn.computeIfAbsent(layer, k -> new ArrayList<>()).addAll(vertices));
            pending.clear();
        }
    }
}
