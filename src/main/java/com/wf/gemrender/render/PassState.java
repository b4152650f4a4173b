package com.wf.gemrender.render;

import com.mojang.blaze3d.platform.GlStateManager;

import org.lwjgl.opengl.GL33C;

/** Saves the GL state a full-screen pass changes, and puts it back. */
public final class PassState {
    private static final int[] NAMES = {GL33C.GL_CURRENT_PROGRAM, GL33C.GL_VERTEX_ARRAY_BINDING,
            GL33C.GL_DRAW_FRAMEBUFFER_BINDING, GL33C.GL_BLEND_SRC_RGB, GL33C.GL_BLEND_DST_RGB,
            GL33C.GL_BLEND_SRC_ALPHA, GL33C.GL_BLEND_DST_ALPHA, GL33C.GL_BLEND_EQUATION_RGB};
    private final int[] saved = new int[NAMES.length];
    private final int[] viewport = new int[4];
    private final int[] colorMask = new int[4];
    private boolean blend, depthTest, depthMask, cull;

    public void saveDeep() {
        for (int i = 0; i < NAMES.length; i++) {
            saved[i] = GL33C.glGetInteger(NAMES[i]);
        }
        GL33C.glGetIntegerv(GL33C.GL_VIEWPORT, viewport);
        GL33C.glGetIntegerv(GL33C.GL_COLOR_WRITEMASK, colorMask);
        blend = GL33C.glIsEnabled(GL33C.GL_BLEND);
        depthTest = GL33C.glIsEnabled(GL33C.GL_DEPTH_TEST);
        depthMask = GL33C.glGetBoolean(GL33C.GL_DEPTH_WRITEMASK);
        cull = GL33C.glIsEnabled(GL33C.GL_CULL_FACE);
    }

    public void restore() {
        GlStateManager._glUseProgram(saved[0]);
        GlStateManager._glBindVertexArray(saved[1]);
        GlStateManager._glBindFramebuffer(GL33C.GL_DRAW_FRAMEBUFFER, saved[2]);
        GlStateManager._blendFuncSeparate(saved[3], saved[4], saved[5], saved[6]);
        GlStateManager._blendEquation(saved[7]);
        GlStateManager._viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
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
