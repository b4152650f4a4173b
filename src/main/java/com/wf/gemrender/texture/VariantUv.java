package com.wf.gemrender.texture;

/** A UV offset into the texture sheet that picks a variant's look. */
public record VariantUv(float u, float v) {
    public static final VariantUv NONE = new VariantUv(0f, 0f);
}
