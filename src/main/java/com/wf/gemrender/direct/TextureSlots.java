package com.wf.gemrender.direct;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Per-draw texture overrides keyed by the model's slot names.
 */
@FunctionalInterface
public interface TextureSlots {
    /**
     * Returns null for every slot, so each material keeps the model's own texture; emissive and
     * mask stay off.
     */
    TextureSlots NONE = slot -> null;

    /** The texture to bind for this material slot, or null to keep the model's own. */
    @Nullable
    class_2960 texture(String slot);

    /** Whether this slot is drawn as emissive. Default off. */
    default boolean emissive(String slot) {
        return false;
    }

    /** Whether this slot's emission texture is read as a mask. Default off. */
    default boolean emissionMask(String slot) {
        return false;
    }
}
