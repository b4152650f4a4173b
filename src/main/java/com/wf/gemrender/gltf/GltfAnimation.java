/*
 * Keeps one glTF animation as channels, each writing the translation, rotation or scale of one
 * node in a pose array. The constructor keeps only those three paths and takes the latest key time
 * as the clip's duration. sample wraps its time into that duration and overwrites only the entries
 * the channels touch. The rest of the caller's pose, usually a rest() copy, stays as it was.
 */
package com.wf.gemrender.gltf;

import de.javagl.jgltf.model.AnimationModel;
import de.javagl.jgltf.model.NodeModel;

import java.util.ArrayList;
import java.util.List;

/** A clip of TRS keys (STEP or LINEAR), looped over its duration. */
public final class GltfAnimation {
    /** Values at offset in a node's pose: 0 translation, 3 rotation (width 4), 7 scale. */
    private record Channel(int node, int offset, int width, float[] times, float[] values, boolean step) {
    }

    private final List<Channel> channels = new ArrayList<>();
    private float duration;

    GltfAnimation(AnimationModel animation, List<NodeModel> nodes) {
        for (AnimationModel.Channel channel : animation.getChannels()) {
            // Index 0, 1 or 2 picks the pose offset and width below; other paths, such as morph
            // weights, are skipped.
            int path = List.of("translation", "rotation", "scale").indexOf(channel.getPath());
            if (path < 0) {
                continue;
            }
            AnimationModel.Sampler sampler = channel.getSampler();
            float[] times = GemRenderGltfModel.floats(sampler.getInput());
            // Duration is the last key time over all channels, so shorter channels hold their last
            // key until the loop restarts.
            duration = Math.max(duration, times[times.length - 1]);
            channels.add(new Channel(nodes.indexOf(channel.getNodeModel()), new int[]{0, 3, 7}[path], path == 1 ? 4 : 3,
                    times, GemRenderGltfModel.floats(sampler.getOutput()),
                    sampler.getInterpolation() == AnimationModel.Interpolation.STEP));
        }
    }

    public void sample(float seconds, float[][] pose) {
        // The double modulo keeps negative times in range: with duration 2, seconds -0.5 gives 1.5
        // and 2.975 gives 0.975. A clip with duration 0 always samples time 0.
        float time = duration > 0f ? (seconds % duration + duration) % duration : 0f;
        for (Channel c : channels) {
            int key = 0;
            // Finds the last key at or before time; a time before the first key stays on key 0.
            while (key < c.times.length - 1 && c.times[key + 1] <= time) {
                key++;
            }
            int next = Math.min(key + 1, c.times.length - 1);
            // f is zero for STEP, on the last key and before the first key. Keys at 0 and 2 with
            // time 0.975 give f = 0.4875.
            float f = c.step || next == key || time <= c.times[key] ? 0f
                    : (time - c.times[key]) / (c.times[next] - c.times[key]);
            float length = 0f;
            for (int i = 0; i < c.width; i++) {
                float a = c.values[key * c.width + i];
                pose[c.node][c.offset + i] = a + (c.values[next * c.width + i] - a) * f;
                length += pose[c.node][c.offset + i] * pose[c.node][c.offset + i];
            }
            // Rotations are mixed linearly and normalised.
            for (int i = 0; c.width == 4 && i < 4; i++) {
                // length holds the sum of squares of the mixed quaternion, and dividing by its
                // root restores unit length.
                pose[c.node][3 + i] /= (float) Math.sqrt(length);
            }
        }
    }
}
