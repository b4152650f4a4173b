/*
 * Writes a posed glTF model as vertices into the host's entity render layers. Both submit
 * overloads only build a pose and pass it to draw: one samples a single clip onto a rest copy, the
 * other takes the pose from an AnimationBlend. draw turns the pose into node matrices, chooses
 * each primitive's texture and layer through TextureSlots, and emits every triangle as a quad.
 * Only LEVEL draws are left unflushed.
 */
package com.wf.gemrender.direct;

import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.gltf.GltfAnimation;
import com.wf.gemrender.gltf.blend.AnimationBlend;
import com.wf.gemrender.render.Vanilla;
import com.wf.gemrender.texture.VariantUv;

import net.minecraft.*;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Writes a posed glTF model into the host's entity vertex consumers. */
public final class DirectRenderer {
    public static void submit(GemRenderGltfModel model, @Nullable GltfAnimation clip, float seconds, Matrix4f matrix,
                              int light, int overlay, int tint, DirectPass pass, VariantUv variant, TextureSlots slots) {
        // rest() hands out a fresh copy, so sampling into it never changes the model's stored rest
        // pose; a null clip draws that rest pose.
        float[][] pose = model.rest();
        if (clip != null) {
            clip.sample(seconds, pose);
        }
        draw(model, pose, matrix, light, overlay, tint, pass, variant, slots);
    }

    public static void submit(GemRenderGltfModel model, AnimationBlend blend, Matrix4f matrix, int light, int overlay,
                              int tint, DirectPass pass, VariantUv variant, TextureSlots slots) {
        // A blend with no layers poses the model at rest.
        draw(model, blend.pose(model), matrix, light, overlay, tint, pass, variant, slots);
    }

    private static void draw(GemRenderGltfModel model, float[][] pose, Matrix4f matrix, int light, int overlay,
                             int tint, DirectPass pass, VariantUv variant, TextureSlots slots) {
        // One world matrix per node with its parents already applied; primitive.node() indexes
        // into this array.
        Matrix4f[] nodes = model.matrices(pose);
        class_4597.class_4598 buffers = Vanilla.buffers();
        Matrix4f position = new Matrix4f();
        Matrix3f normal = new Matrix3f();
        Vector3f p = new Vector3f();
        Vector3f n = new Vector3f();
        for (GemRenderGltfModel.Primitive primitive : model.primitives()) {
            String slot = primitive.slot();
            // A non-null texture from the slots replaces the material's base-colour texture for
            // this primitive's slot.
            class_2960 override = slots.texture(slot);
            class_2960 texture = override != null ? override : primitive.texture();
            class_4588 out = buffers.getBuffer(slots.emissionMask(slot)
                    ? class_1921.method_23026(texture) : class_1921.method_23580(texture));
            // position becomes matrix times the node matrix, so the node transform applies first;
            // normal receives JOML's normal matrix of that product, used for the normals.
            matrix.mul(nodes[primitive.node()], position).normal(normal);
            int[] indices = primitive.indices();
            float[] xyz = primitive.positions();
            float[] normals = primitive.normals();
            // Without indices the positions are read in order, three floats per vertex. Vertices
            // left over that cannot fill a triangle are skipped: a count of 7 draws corners 0 to 2
            // and 3 to 5 and drops the seventh.
            int count = indices == null ? xyz.length / 3 : indices.length;
            // Entity layers draw quads, so each triangle goes in with its last vertex twice.
            for (int i = 0; i + 2 < count; i += 3) {
                for (int k = 0; k < 4; k++) {
                    // k runs 0, 1, 2, 3 and maps to triangle corners 0, 1, 2, 2.
                    int v = indices == null ? i + Math.min(k, 2) : indices[i + Math.min(k, 2)];
                    position.transformPosition(p.set(xyz[v * 3], xyz[v * 3 + 1], xyz[v * 3 + 2]));
                    // Renormalising undoes any change of length that scale in the matrix causes.
                    normal.transform(n.set(normals[v * 3], normals[v * 3 + 1], normals[v * 3 + 2])).normalize();
                    // The tint is unpacked as ARGB, so 0x80FF0000 gives red 1, green 0, blue 0 and
                    // alpha 128/255. The variant offset shifts both UVs, and emissive slots swap
                    // the given light for class_765.field_32767.
                    out.method_23919(p.x, p.y, p.z, (tint >> 16 & 0xFF) / 255f, (tint >> 8 & 0xFF) / 255f,
                            (tint & 0xFF) / 255f, (tint >>> 24) / 255f, primitive.uvs()[v * 2] + variant.u(),
                            primitive.uvs()[v * 2 + 1] + variant.v(), overlay,
                            slots.emissive(slot) ? class_765.field_32767 : light, n.x, n.y, n.z);
                }
            }
        }
        // This runs once after all primitives, so a GUI or HAND draw flushes every layer it wrote
        // in one call.
        if (pass != DirectPass.LEVEL) {
            buffers.method_22993();
        }
    }
}
