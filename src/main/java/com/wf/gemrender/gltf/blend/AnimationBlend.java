/*
 * Holds weighted clip layers and turns them into one pose. A caller clears it, adds layers, can
 * ask moves(), then calls pose(model). Every layer samples onto its own rest copy, and the copies
 * are summed with each weight divided by the total. Each node's quaternion is renormalised after
 * the sum.
 */
package com.wf.gemrender.gltf.blend;

import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.gltf.GltfAnimation;

import java.util.ArrayList;
import java.util.List;

/** Clips at their own times, mixed by positive weight. */
public final class AnimationBlend {
    private record Layer(GltfAnimation clip, float seconds, float weight) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public AnimationBlend clear() {
        layers.clear();
        return this;
    }

    public AnimationBlend add(GltfAnimation clip, float seconds, float weight) {
        // Zero, negative and NaN weights are dropped, so they never reach the total.
        if (weight > 0f) {
            layers.add(new Layer(clip, seconds, weight));
        }
        return this;
    }

    public boolean moves() {
        return !layers.isEmpty();
    }

    /** The weighted mean of the clips' poses, or the rest pose. */
    public float[][] pose(GemRenderGltfModel model) {
        if (layers.isEmpty()) {
            return model.rest();
        }
        double total = layers.stream().mapToDouble(Layer::weight).sum();
        float[][] mix = null;
        for (Layer layer : layers) {
            float[][] sampled = model.rest();
            layer.clip.sample(layer.seconds, sampled);
            if (mix == null) {
                mix = new float[sampled.length][10];
            }
            // For example, weights 1 and 3 give shares 0.25 and 0.75.
            float share = (float) (layer.weight / total);
            for (int n = 0; n < mix.length; n++) {
                for (int c = 0; c < 10; c++) {
                    mix[n][c] += share * sampled[n][c];
                }
            }
        }
        // Translation and scale stay as weighted means; only the rotation sum is scaled back to
        // unit length.
        for (float[] node : mix) {
            float length = (float) Math.sqrt(node[3] * node[3] + node[4] * node[4] + node[5] * node[5] + node[6] * node[6]);
            for (int c = 3; c < 7; c++) {
                node[c] /= length;
            }
        }
        return mix;
    }
}
