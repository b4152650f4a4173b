/*
 * Collects one frame's full-screen effect inputs in static fields and draws them once. Calls to
 * submit keep the strongest distance-attenuated grade source with its tint, position and halo,
 * plus the largest whiteout, and interference keeps the largest sensor noise. draw eases the grade
 * toward its target, zeroes the inputs for the next frame and, if anything is visible, draws a
 * full-screen pass twice: first multiplying the screen by the shader's color, then adding to it.
 * GL state is saved and restored around the draw, and any failure turns drawing off for good.
 */
package com.wf.gemrender.effect;

import com.mojang.blaze3d.platform.GlStateManager;
import com.wf.gemrender.GemRender;
import com.wf.gemrender.render.GlPrograms;
import com.wf.gemrender.render.GlState;
import com.wf.gemrender.render.PassState;
import com.wf.gemrender.render.Vanilla;

import java.io.IOException;

import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.lwjgl.opengl.GL33C;

/**
 * Full-screen effects: a tinted grade toward the strongest source, a whiteout flash, sensor
 * noise and the source's halo.
 */
public final class SceneEffects {
    /**
     * Saves and restores GL state around draw.
     */
    private static final PassState STATE = new PassState();
    /**
     * Grade of the winning source this frame, clamped to [0, 0.8].
     */
    private static float strength;
    private static float flash;
    private static float sensor;
    /**
     * Eased grade that carries across frames; only clear resets it.
     */
    private static float smoothed;
    private static float haloRadius;
    private static float haloStrength;
    private static int tint = 0xFFFFFF;
    private static double x;
    private static double y;
    private static double z;
    private static int program;
    private static int vao;
    /**
     * Once set, draw returns early; clear does not reset it.
     */
    private static boolean failed;

    private SceneEffects() {
    }

    /** Queues a source without a halo; the strongest distance-attenuated source wins. */
    public static void submit(double wx, double wy, double wz, int rgb, float grade,
                              float whiteout) {
        submit(wx, wy, wz, rgb, grade, whiteout, 0f, 0f);
    }

    /** Queues a source with its halo; the strongest distance-attenuated source wins. */
    public static void submit(double wx, double wy, double wz, int rgb, float grade,
                              float whiteout, float haloRadius, float haloStrength) {
        if (!Float.isFinite(haloRadius) || !Float.isFinite(haloStrength) ||
                haloRadius < 0f || haloStrength < 0f) {
            throw new IllegalArgumentException("Glow parameters must be finite and nonnegative");
        }
        if (!Double.isFinite(wx) || !Double.isFinite(wy) || !Double.isFinite(wz) ||
                !Float.isFinite(grade) || !Float.isFinite(whiteout)) {
            throw new IllegalArgumentException("Scene effect parameters must be finite");
        }
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        // Distance attenuation: 1 at the camera, 0.5 at 500 blocks, 0.25 at 1500.
        float attenuation = (float) (1.0 / (1.0 +
                camera.method_1022(new class_243(wx, wy, wz)) / 500.0));
        // Example: grade 1 at 500 blocks gives k = 0.5; grade 2 at the camera is capped at 0.8.
        float k = Math.max(0f, Math.min(grade * attenuation, 0.8f));
        // Since strength starts each frame at zero, the first source always wins, and a later
        // source with an equal grade replaces it.
        if (k >= strength) {
            strength = k;
            tint = rgb;
            x = wx;
            y = wy;
            z = wz;
            SceneEffects.haloRadius = haloRadius;
            SceneEffects.haloStrength = haloStrength;
        }
        // Whiteout is tracked apart from the winning source and has no upper clamp.
        flash = Math.max(flash, Math.max(0f, whiteout * attenuation));
    }

    /** Raises this frame's sensor noise, clamped to [0, 1]. */
    public static void interference(float value) {
        if (!Float.isFinite(value)) {
            throw new IllegalArgumentException("Sensor strength must be finite");
        }
        // Example: 1.4 becomes 1, and a negative value leaves the current noise unchanged.
        sensor = Math.max(sensor, Math.max(0f, Math.min(value, 1f)));
    }

    /** Resets all queued and smoothed inputs. */
    public static void clear() {
        strength = 0f;
        flash = 0f;
        smoothed = 0f;
        sensor = 0f;
        haloStrength = 0f;
        haloRadius = 0f;
    }

    /** Draws the queued effects and resets this frame's inputs. */
    public static void draw(Matrix4fc projection, Matrix4fc modelView, class_243 camera) {
        // Moves 15% of the way per draw: from 0 toward 0.8 it gives 0.12, then 0.222.
        smoothed += (strength - smoothed) * 0.15f;
        float grade = smoothed;
        float whiteout = flash;
        float charge = sensor;
        float radius = haloRadius;
        float glow = haloStrength;
        // Inputs are zeroed before any early return, so every frame starts empty even when drawing
        // is off.
        haloStrength = 0f;
        haloRadius = 0f;
        sensor = 0f;
        flash = 0f;
        strength = 0f;
        // Because the eased grade decays gradually, the grade keeps drawing for a few frames after
        // sources stop.
        if ((grade < 0.001f && whiteout < 0.001f && charge < 0.001f && glow < 0.001f) || failed) {
            return;
        }
        STATE.saveDeep();
        try {
            // Shader and vertex array are created on the first visible draw; if linking throws,
            // failed blocks any retry.
            if (program == 0) {
                program = GlPrograms.link("scene_effects",
                        "#version 420 core\n" +
                                GlPrograms.resource("gemrender", "shaders/water_split.vert"),
                        "#version 420 core\n" +
                                GlPrograms.resource("gemrender", "shaders/scene_effects.frag"));
                vao = GL33C.glGenVertexArrays();
            }
            // Draws into the main target over its full size with depth test and depth writes off,
            // so the effect covers the whole screen.
            class_276 main = Vanilla.mainTarget();
            Vanilla.bindWrite(main);
            GlStateManager._viewport(0, 0, main.field_1482, main.field_1481);
            GlStateManager._disableDepthTest();
            GlStateManager._depthMask(false);
            GlStateManager._disableCull();
            GlState.colorMask(true, true, true, true);
            GlState.enableBlend();
            GlStateManager._glUseProgram(program);
            Matrix4f inverse = new Matrix4f(projection).mul(modelView).invert();
            GL33C.glUniformMatrix4fv(GL33C.glGetUniformLocation(program, "_gr_inverse"),
                    false, inverse.get(new float[16]));
            GL33C.glUniform2f(GL33C.glGetUniformLocation(program, "_gr_size"),
                    main.field_1482, main.field_1481);
            // Source position is passed relative to the camera.
            GL33C.glUniform3f(GL33C.glGetUniformLocation(program, "_gr_source"),
                    (float) (x - camera.field_1352), (float) (y - camera.field_1351),
                    (float) (z - camera.field_1350));
            // Unpacks 0xRRGGBB into 0 to 1 channels: 0xFF8000 gives 1, about 0.502 and 0.
            GL33C.glUniform3f(GL33C.glGetUniformLocation(program, "_gr_tint"),
                    ((tint >> 16) & 0xff) / 255f, ((tint >> 8) & 0xff) / 255f,
                    (tint & 0xff) / 255f);
            GL33C.glUniform3f(GL33C.glGetUniformLocation(program, "_gr_amount"),
                    grade, whiteout, charge);
            float distance = (float) camera.method_1022(new class_243(x, y, z));
            // Halo radius is divided by the distance, floored at 0.01: radius 7.7 at 77 blocks
            // gives 0.1.
            GL33C.glUniform2f(GL33C.glGetUniformLocation(program, "_gr_halo"),
                    radius / Math.max(distance, 0.01f), glow);
            // Time wraps every 3600 seconds so the float keeps its precision.
            GL33C.glUniform1f(GL33C.glGetUniformLocation(program, "_gr_time"),
                    (System.nanoTime() % 3600000000000L) / 1e9f);
            GlStateManager._glBindVertexArray(vao);
            GlState.blendEquation(GL33C.GL_FUNC_ADD);
            GL33C.glUniform1i(GL33C.glGetUniformLocation(program, "_gr_add"), 0);
            // First pass, with _gr_add 0, multiplies the screen color by the shader's output and
            // leaves destination alpha unchanged.
            GlStateManager._blendFuncSeparate(GL33C.GL_DST_COLOR, GL33C.GL_ZERO, GL33C.GL_ZERO,
                    GL33C.GL_ONE);
            GL33C.glDrawArrays(GL33C.GL_TRIANGLES, 0, 3);
            GL33C.glUniform1i(GL33C.glGetUniformLocation(program, "_gr_add"), 1);
            // Second pass, with _gr_add 1, adds the shader's output to the screen color and again
            // keeps alpha.
            GlStateManager._blendFuncSeparate(GL33C.GL_ONE, GL33C.GL_ONE, GL33C.GL_ZERO,
                    GL33C.GL_ONE);
            GL33C.glDrawArrays(GL33C.GL_TRIANGLES, 0, 3);
        } catch (RuntimeException | IOException error) {
            // A failed build or draw is logged and disables scene effects for the rest of the
            // session.
            failed = true;
            GemRender.LOGGER.error("Scene effects disabled: shader failed to build", error);
        } finally {
            // GL state is restored even when drawing fails.
            STATE.restore();
        }
    }
}
