package com.wf.gemrender.direct;

import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.gltf.GltfAnimation;
import com.wf.gemrender.gltf.blend.AnimationBlend;
import com.wf.gemrender.texture.VariantUv;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * Everything that can vary between two stacks of the same item, answered per draw.
 */
public interface ItemAppearance {
    /**
     * May return null; the renderer then draws nothing and identity reports NOT_LOADED.
     */
    @Nullable
    GemRenderGltfModel model(class_1799 stack, class_811 context);

    /**
     * Null means no clip, and animates then falls back to the blend.
     */
    @Nullable
    default GltfAnimation clip(class_1799 stack, class_811 context) {
        return null;
    }

    /** The animation time used for the clip in this draw. */
    default float seconds(class_1799 stack, class_811 context, float partialTick) {
        // With this default, a clip supplied without overriding seconds is always sampled at time
        // zero.
        return 0f;
    }

    /**
     * Fills an inline blend before anything is drawn; returning true draws the blend instead of
     * the clip. {@code partialTick} is supplied so a blend that reads time can sample at the
     * frame's fraction, exactly as the draw does.
     */
    default boolean blend(class_1799 stack, class_811 context, float partialTick,
                          AnimationBlend out) {
        return false;
    }

    /** Where the model sits in its block, applied before anything is submitted. */
    default void transform(class_1799 stack, class_811 context, class_4587 pose) {
    }

    default VariantUv variant(class_1799 stack, class_811 context) {
        return VariantUv.NONE;
    }

    /**
     * Every byte set to 0xFF is the default when no tint is wanted.
     */
    default int tint(class_1799 stack, class_811 context) {
        return 0xFFFFFFFF;
    }

    default TextureSlots slots(class_1799 stack, class_811 context) {
        return TextureSlots.NONE;
    }
}
