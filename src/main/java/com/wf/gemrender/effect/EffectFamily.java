/*
 * Computes one frame of a world effect from its age, scale, duration and seed: a set of volume
 * Parts plus a screen grade, a flash strength and a tint. All families share the same progress t
 * clamped to 0..1, a seed-jittered scale s, a fade that falls from 1 to 0, and a growth factor
 * that goes from s to 2s along the square root of t.
 */
package com.wf.gemrender.effect;

import com.wf.gemrender.volume.VolumeShape;
import com.wf.gemrender.volume.VolumeStyle;

/** The looks of a world effect. */
public enum EffectFamily {
    NUCLEAR, STEAM, TRAIL;

    /** Age and duration in ticks; NO_FLASH in the seed drops the flash. */
    public Frame frame(float age, float scale, float duration, int seed) {
        // NaN and negative progress read as the start.
        float t = age / duration > 0f ? Math.min(age / duration, 1f) : 0f;
        // The low seed byte stretches the scale from 0.9 up to 0.9 + 255/1275 = 1.1; seed 0 gives
        // 0.9.
        float s = scale * (0.9f + (seed & 0xFF) / 1275f);
        float fade = 1f - t;
        // For example t = 0.25 gives 1.5 s, and t = 1 gives 2 s.
        float grow = s * (1 + (float) Math.sqrt(t));
        // In NUCLEAR the fireball is FIRE only while fade is above 0.5, so it turns to SMOKE
        // halfway through. Its flash 1 - 8t is gone at t = 0.125, which is 12.5 ticks into a
        // 100-tick effect.
        return switch (this) {
            // Fireball cooling to smoke, over a stem.
            case NUCLEAR -> new Frame(new Part[]{
                    new Part(VolumeShape.MUSHROOM, fade > 0.5f ? VolumeStyle.FIRE : VolumeStyle.SMOKE, 8 * grow,
                            6 * grow, 8 * grow, 20 * grow, fade, fade * fade, fade, 0xFFA040, t),
                    new Part(VolumeShape.COLUMN, VolumeStyle.SMOKE, 3 * s, 20 * grow, 3 * s, 10 * grow, fade,
                            fade / 2, 0.2f, 0xFF8030, 0.6f)},
                    0.8f * fade, (seed & Effects.NO_FLASH) != 0 ? 0f : Math.max(0f, 1 - 8 * t), 0xFFB060);
            // Steam column, puff on top.
            case STEAM -> new Frame(new Part[]{
                    new Part(VolumeShape.COLUMN, VolumeStyle.STEAM, s, 6 * grow, s, 3 * grow, fade, 0f, 0f, -1, 0.8f),
                    new Part(VolumeShape.SPHERE, VolumeStyle.STEAM, 2 * grow, 2 * grow, 2 * grow, 6 * grow, fade, 0f,
                            0f, -1, 1f)}, 0.15f * fade, 0f, 0xE0E8F0);
            // One smoke column; Effects sets its height.
            case TRAIL -> new Frame(new Part[]{new Part(VolumeShape.COLUMN, VolumeStyle.SMOKE, s, 8 * s, s, 4 * s,
                    fade, 0f, 0f, 0xC0C0C0, 0.5f)}, 0f, 0f, 0xC0C0C0);
        };
    }

    /**
     * grade and flash are zero where a family has none: TRAIL has neither, and STEAM has no flash.
     */
    public record Frame(Part[] parts, float grade, float flash, int tint) {
    }

    /**
     * x, y and z are per-axis sizes and offsetY a rise above the effect's position, which the test
     * adds to the column centre's height.
     */
    public record Part(VolumeShape shape, VolumeStyle style, float x, float y, float z, float offsetY,
                       float fade, float heat, float emission, int tint, float billow) {
    }
}
