// Stand-in for Flywheel's Model: the meshes an instancer draws, which no renderer here reads.
package dev.engine_room.flywheel.api.model;

public interface Model {
}
