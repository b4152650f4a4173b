// Stand-in for Flywheel's InstanceType: it makes its instances.
package dev.engine_room.flywheel.api.instance;

public interface InstanceType<I> {
    I create(InstanceHandle handle);
}
