/*
 * Forwards colour-mask, blend-enable and blend-equation changes to GlStateManager unchanged, so
 * the host's record of that state follows them.
 */
package com.wf.gemrender.render;

import com.mojang.blaze3d.platform.GlStateManager;

/** GL state changes through the host's state manager. */
public final class GlState {
    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        GlStateManager._colorMask(red, green, blue, alpha);
    }

    public static void enableBlend() {
        GlStateManager._enableBlend();
    }

    public static void blendEquation(int mode) {
        GlStateManager._blendEquation(mode);
    }
}
