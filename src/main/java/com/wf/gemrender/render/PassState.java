/*
 * Snapshots the GL state a full-screen pass changes and puts it back. saveDeep must run before the
 * pass and restore after it. saveDeep reads GL directly, while restore writes through
 * GlStateManager so the host's own record matches what it sets. Each instance holds one snapshot,
 * so a second saveDeep replaces the first.
 */
package com.wf.gemrender.render;

import static org.lwjgl.opengl.GL33C.*;

import com.mojang.blaze3d.platform.GlStateManager;

/** Saves and restores the GL state a full-screen pass changes. */
public final class PassState {
    /**
     * restore reads saved by position: 0 program, 1 vertex array, 2 draw framebuffer, 3 to 6 blend
     * factors, 7 blend equation. Reorder both together.
     */
    private static final int[] NAMES = {GL_CURRENT_PROGRAM, GL_VERTEX_ARRAY_BINDING,
            GL_DRAW_FRAMEBUFFER_BINDING, GL_BLEND_SRC_RGB, GL_BLEND_DST_RGB,
            GL_BLEND_SRC_ALPHA, GL_BLEND_DST_ALPHA, GL_BLEND_EQUATION_RGB};
    private final int[] saved = new int[NAMES.length];
    private final int[] viewport = new int[4];
    private final int[] colorMask = new int[4];
    /**
     * Capability flags and the depth write mask, kept separately because they are booleans.
     */
    private boolean blend, depthTest, depthMask, cull;

    public void saveDeep() {
        for (int i = 0; i < NAMES.length; i++) {
            saved[i] = glGetInteger(NAMES[i]);
        }
        glGetIntegerv(GL_VIEWPORT, viewport);
        glGetIntegerv(GL_COLOR_WRITEMASK, colorMask);
        blend = glIsEnabled(GL_BLEND);
        depthTest = glIsEnabled(GL_DEPTH_TEST);
        depthMask = glGetBoolean(GL_DEPTH_WRITEMASK);
        cull = glIsEnabled(GL_CULL_FACE);
    }

    public void restore() {
        GlStateManager._glUseProgram(saved[0]);
        GlStateManager._glBindVertexArray(saved[1]);
        GlStateManager._glBindFramebuffer(GL_DRAW_FRAMEBUFFER, saved[2]);
        GlStateManager._blendFuncSeparate(saved[3], saved[4], saved[5], saved[6]);
        // Only the RGB blend equation was saved, and it is set back for RGB and alpha alike.
        GlStateManager._blendEquation(saved[7]);
        GlStateManager._viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        // GL reports the colour mask as integers; nonzero means writes are on.
        GlStateManager._colorMask(colorMask[0] != 0, colorMask[1] != 0, colorMask[2] != 0, colorMask[3] != 0);
        GlStateManager._depthMask(depthMask);
        if (blend) {
            GlStateManager._enableBlend();
        } else {
            GlStateManager._disableBlend();
        }
        if (depthTest) {
            GlStateManager._enableDepthTest();
        } else {
            GlStateManager._disableDepthTest();
        }
        if (cull) {
            GlStateManager._enableCull();
        } else {
            GlStateManager._disableCull();
        }
    }
}
