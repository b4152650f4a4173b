// Stand-in for Flywheel's InstanceHandle.
package dev.engine_room.flywheel.api.instance;

public interface InstanceHandle {
    void setDeleted();
}
