// Stand-in for Mojang's GlStateManager: each call forwards to OpenGL.
package com.mojang.blaze3d.platform;

import static org.lwjgl.opengl.GL33C.*;

/**
 * Minecraft's version tracks depth, cull, blend and colour-mask state and skips calls that would
 * change nothing, whereas this stub calls OpenGL every time.
 */
public final class GlStateManager {
    public static void _viewport(int x, int y, int width, int height) { glViewport(x, y, width, height); }
    public static void _enableDepthTest() { glEnable(GL_DEPTH_TEST); }
    public static void _disableDepthTest() { glDisable(GL_DEPTH_TEST); }
    public static void _depthMask(boolean mask) { glDepthMask(mask); }
    public static void _enableCull() { glEnable(GL_CULL_FACE); }
    public static void _disableCull() { glDisable(GL_CULL_FACE); }
    public static void _glUseProgram(int program) { glUseProgram(program); }
    public static void _glBindVertexArray(int array) { glBindVertexArray(array); }
    public static void _blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) { glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha); }
    public static void _colorMask(boolean red, boolean green, boolean blue, boolean alpha) { glColorMask(red, green, blue, alpha); }
    public static void _enableBlend() { glEnable(GL_BLEND); }
    public static void _disableBlend() { glDisable(GL_BLEND); }
    public static void _blendEquation(int mode) { glBlendEquation(mode); }
    public static void _glBindFramebuffer(int target, int framebuffer) { glBindFramebuffer(target, framebuffer); }
}
