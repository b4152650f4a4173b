// Stand-in for Flywheel's AbstractInstance. setChanged uploads nothing: there is no renderer.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;

public abstract class AbstractInstance {
    protected final InstanceHandle handle;

    /**
     * Drops type, which Flywheel's AbstractInstance keeps in a field.
     */
    protected AbstractInstance(InstanceType<?> type, InstanceHandle handle) {
        this.handle = handle;
    }

    public void setChanged() {
    }

    public void delete() {
        handle.setDeleted();
    }
}
