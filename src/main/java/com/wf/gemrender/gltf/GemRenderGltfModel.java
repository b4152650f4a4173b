/*
 * Loads a glTF asset from the classpath and flattens it for drawing: parent indices per node, a
 * rest pose of translation, rotation and scale values, primitives as plain arrays, and named
 * GltfAnimations. load reads the file and resolves its buffers beside it, jgltf builds the model,
 * and the constructor walks the nodes in index order. To draw, a caller takes a rest() copy, lets
 * a clip or blend overwrite it, and passes it to matrices(), which composes each node with its
 * parents.
 */
package com.wf.gemrender.gltf;

import de.javagl.jgltf.model.*;
import de.javagl.jgltf.model.io.*;
import de.javagl.jgltf.model.v2.MaterialModelV2;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.*;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;
import org.joml.*;

/** A glTF model; a pose holds each node's {tx, ty, tz, qx, qy, qz, qw, sx, sy, sz}. */
public final class GemRenderGltfModel {
    /**
     * node indexes the pose and matrix arrays. slot is the material's name, or empty without a
     * material. texture is null without a base-colour texture, and indices is null for unindexed
     * geometry.
     */
    public record Primitive(int node, String slot, @Nullable class_2960 texture, float[] positions,
                            float[] uvs, float[] normals, int @Nullable [] indices) {
    }

    /**
     * Parent node index per node, -1 for roots.
     */
    private final int[] parents;
    private final float[][] rest;
    private final List<Primitive> primitives = new ArrayList<>();
    private final Map<String, GltfAnimation> animations = new HashMap<>();

    /**
     * The node order from jgltf fixes every index used by poses, matrices and animation channels.
     */
    private GemRenderGltfModel(GltfModel gltf, String namespace, String folder) {
        List<NodeModel> nodes = gltf.getNodeModels();
        parents = new int[nodes.size()];
        rest = new float[nodes.size()][];
        for (int i = 0; i < parents.length; i++) {
            NodeModel node = nodes.get(i);
            // Roots have no parent, so indexOf returns -1 for them.
            parents[i] = nodes.indexOf(node.getParent());
            // The local matrix is split into translation, normalised rotation and scale, a split
            // that holds only for transforms without shear.
            Matrix4f local = new Matrix4f().set(node.computeLocalTransform(null));
            Vector3f t = local.getTranslation(new Vector3f());
            Quaternionf r = local.getNormalizedRotation(new Quaternionf());
            Vector3f s = local.getScale(new Vector3f());
            rest[i] = new float[]{t.x, t.y, t.z, r.x, r.y, r.z, r.w, s.x, s.y, s.z};
            // Every primitive of every mesh on this node becomes its own Primitive bound to node
            // i.
            for (MeshModel mesh : node.getMeshModels()) {
                for (MeshPrimitiveModel primitive : mesh.getMeshPrimitiveModels()) {
                    primitives.add(primitive(i, primitive, namespace, folder));
                }
            }
        }
        // Animations are keyed by name; a later one with the same name replaces the earlier.
        for (AnimationModel animation : gltf.getAnimationModels()) {
            animations.put(animation.getName(), new GltfAnimation(animation, nodes));
        }
    }

    /** Reads assets/namespace/path, with its buffers and images beside it. */
    public static GemRenderGltfModel load(class_2960 id) throws IOException {
        String root = "assets/" + id.method_12836() + "/";
        // Keeps the path up to and including the last slash, so "models/gem.gltf" gives "models/"
        // and a bare file name gives "".
        String folder = id.method_12832().substring(0, id.method_12832().lastIndexOf('/') + 1);
        byte[] file = bytes(root + id.method_12832());
        if (file == null) {
            throw new FileNotFoundException(root + id.method_12832());
        }
        // The asset is read without its external files, which the next step fetches relative to
        // the same folder.
        GltfAsset asset = new GltfAssetReader().readWithoutReferences(new ByteArrayInputStream(file));
        // Images the host loads by id read as empty.
        GltfReferenceResolver.resolveAll(asset.getReferences(),
                uri -> ByteBuffer.wrap(Objects.requireNonNullElse(bytes(root + folder + uri), new byte[0])));
        return new GemRenderGltfModel(GltfModels.create(asset), id.method_12836(), folder);
    }

    /**
     * Returns null both for a missing resource and for a read error, leaving the caller to decide.
     */
    private static byte[] bytes(String path) {
        try (InputStream in = GemRenderGltfModel.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static Primitive primitive(int node, MeshPrimitiveModel primitive, String namespace, String folder) {
        MaterialModel material = primitive.getMaterialModel();
        class_2960 texture = null;
        // Only a PBR base-colour texture is used. Its image URI is joined to the model's folder,
        // so "gem.png" beside "models/gem.gltf" becomes namespace:models/gem.png.
        if (material instanceof MaterialModelV2 pbr && pbr.getBaseColorTexture() != null) {
            texture = new class_2960(namespace, folder + pbr.getBaseColorTexture().getImageModel().getUri());
        }
        int[] indices = null;
        if (primitive.getIndices() != null) {
            AccessorData data = primitive.getIndices().getAccessorData();
            indices = new int[data.getNumElements()];
            for (int i = 0; i < indices.length; i++) {
                // Short index data is widened through getInt; any other data is read as int
                // accessor data.
                indices[i] = data instanceof AccessorShortData s ? s.getInt(i) : ((AccessorIntData) data).get(i);
            }
        }
        Map<String, AccessorModel> attributes = primitive.getAttributes();
        return new Primitive(node, material == null ? "" : material.getName(), texture,
                floats(attributes.get("POSITION")), floats(attributes.get("TEXCOORD_0")),
                floats(attributes.get("NORMAL")), indices);
    }

    /**
     * Copies all of an accessor's data as floats; for example a vec3 accessor of 4 elements gives
     * 12 values.
     */
    static float[] floats(AccessorModel accessor) {
        FloatBuffer data = accessor.getAccessorData().createByteBuffer().asFloatBuffer();
        float[] out = new float[data.remaining()];
        data.get(out);
        return out;
    }

    @Nullable
    public GltfAnimation animation(String name) {
        return animations.get(name);
    }

    public List<Primitive> primitives() {
        return primitives;
    }

    /**
     * Deep copy per call, so callers may write into the returned pose freely.
     */
    public float[][] rest() {
        return Arrays.stream(rest).map(float[]::clone).toArray(float[][]::new);
    }

    /**
     * The pose must have one entry per node. world is filled lazily, so a parent shared by many
     * children is computed only once.
     */
    public Matrix4f[] matrices(float[][] pose) {
        Matrix4f[] world = new Matrix4f[pose.length];
        for (int i = 0; i < world.length; i++) {
            matrix(i, pose, world);
        }
        return world;
    }

    private Matrix4f matrix(int node, float[][] pose, Matrix4f[] world) {
        if (world[node] == null) {
            float[] p = pose[node];
            world[node] = new Matrix4f().translationRotateScale(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9]);
            // mulLocal puts the parent's world matrix on the left, giving parent world times local
            // TRS; the recursion reaches the root first.
            if (parents[node] >= 0) {
                world[node].mulLocal(matrix(parents[node], pose, world));
            }
        }
        return world[node];
    }
}
