/*
 * A Flywheel instance that names a Volume by slot and places it at a centre; the test reads x, y
 * and z relative to the render origin. The setters store their arguments and return this.
 */
package com.wf.gemrender.volume;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;

public class VolumeInstance extends AbstractInstance {
    /**
     * The Volume's slot index, as given by Volume.slot().
     */
    public int volume;
    public float x;
    public float y;
    public float z;

    public VolumeInstance(InstanceType<?> type, InstanceHandle handle) {
        super(type, handle);
    }

    public VolumeInstance volume(int slot) {
        volume = slot;
        return this;
    }

    public VolumeInstance center(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
