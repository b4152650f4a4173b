/*
 * DirectRenderer adds u and v to every vertex's UV; NONE adds nothing.
 */
package com.wf.gemrender.texture;

/** A variant's UV offset into the texture sheet. */
public record VariantUv(float u, float v) {
    public static final VariantUv NONE = new VariantUv(0f, 0f);
}
