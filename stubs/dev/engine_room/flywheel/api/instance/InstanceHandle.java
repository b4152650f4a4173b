// Stand-in for Flywheel's InstanceHandle: here only deletion reaches the manager.
package dev.engine_room.flywheel.api.instance;

public interface InstanceHandle {
    void setDeleted();
}
