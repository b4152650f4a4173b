/*
 * A volume's settings, stored for the renderer and bound for life to one slot in the shared
 * Volumetrics table. create claims the lowest free slot during construction, and close frees that
 * slot so a later create may reuse it. Setters only store their arguments and return this for
 * chaining.
 */
package com.wf.gemrender.volume;

/** One volume in a slot of {@link Volumetrics}; its setters keep their values for the renderer. */
public final class Volume implements AutoCloseable {
    private final int slot;
    private VolumeStyle style;
    /**
     * shape stays null until shape() is called; the float settings start at zero.
     */
    private VolumeShape shape;
    private float seed, extentX, extentY, extentZ, fade, billow, heat, emission, time, speed;
    private int emissionTint;

    private Volume(VolumeStyle style) {
        this.style = style;
        // take looks for a null entry. With all 64 slots in use it gets -1 and the store throws
        // ArrayIndexOutOfBoundsException, so callers can check available() first.
        slot = Volumetrics.getInstance().take(this);
    }

    public static Volume create(VolumeStyle style) {
        return new Volume(style);
    }

    public int slot() {
        return slot;
    }

    public VolumeStyle style() {
        return style;
    }

    public Volume style(VolumeStyle style) {
        this.style = style;
        return this;
    }

    public Volume seed(float seed) {
        this.seed = seed;
        return this;
    }

    public Volume shape(VolumeShape shape) {
        this.shape = shape;
        return this;
    }

    public Volume extent(float x, float y, float z) {
        extentX = x;
        extentY = y;
        extentZ = z;
        return this;
    }

    public Volume fade(float fade) {
        this.fade = fade;
        return this;
    }

    public Volume billow(float billow) {
        this.billow = billow;
        return this;
    }

    /**
     * Heat and emission are always set together.
     */
    public Volume heat(float heat, float emission) {
        this.heat = heat;
        this.emission = emission;
        return this;
    }

    public Volume emissionTint(int rgb) {
        emissionTint = rgb;
        return this;
    }

    public Volume animate(float time, float speed) {
        this.time = time;
        this.speed = speed;
        return this;
    }

    @Override
    public void close() {
        Volumetrics.getInstance().free(slot);
    }
}
