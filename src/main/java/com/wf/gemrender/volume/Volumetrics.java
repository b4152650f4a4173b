/*
 * Process-wide table of up to 64 live Volumes by slot. Volume claims the lowest null entry when
 * created and clears it on close.
 */
package com.wf.gemrender.volume;

import java.util.Arrays;

/** The live volumes by slot. */
public final class Volumetrics {
    private static final Volumetrics INSTANCE = new Volumetrics();
    private final Volume[] slots = new Volume[64];

    public static Volumetrics getInstance() {
        return INSTANCE;
    }

    /**
     * True while at least one of the 64 slots is free.
     */
    public boolean available() {
        return Arrays.asList(slots).contains(null);
    }

    int take(Volume volume) {
        int slot = Arrays.asList(slots).indexOf(null);
        slots[slot] = volume;
        return slot;
    }

    void free(int slot) {
        slots[slot] = null;
    }
}
