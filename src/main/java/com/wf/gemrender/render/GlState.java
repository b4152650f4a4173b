package com.wf.gemrender.render;

import com.mojang.blaze3d.platform.GlStateManager;

/** GL state changes that go through the host's state manager, so its cache stays true. */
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
