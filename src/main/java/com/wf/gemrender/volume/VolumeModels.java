/*
 * Hands out one shared empty Flywheel Model; every call returns the same object.
 */
package com.wf.gemrender.volume;

import dev.engine_room.flywheel.api.model.Model;

public final class VolumeModels {
    private static final Model EFFECT = new Model() {
    };

    public static Model effect() {
        return EFFECT;
    }
}
