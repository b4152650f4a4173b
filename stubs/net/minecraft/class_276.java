// Stand-in for Minecraft's Framebuffer: a real FBO with an RGBA8 colour texture.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;
import static org.lwjgl.opengl.GL42C.*;

public class class_276 {
    public final int field_1482;
    public final int field_1481;
    public final int field_1476 = glGenFramebuffers();

    /**
     * Attaches colour only: Minecraft's framebuffer can also carry a depth attachment, which this
     * one never creates.
     */
    public class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        int color = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, color);
        glTexStorage2D(GL_TEXTURE_2D, 1, GL_RGBA8, width, height);
        method_1235(true);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, color, 0);
    }

    public void method_1235(boolean setViewport) {
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, field_1476);
        if (setViewport) {
            GlStateManager._viewport(0, 0, field_1482, field_1481);
        }
    }
}
