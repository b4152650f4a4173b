// Stand-in for Flywheel's DynamicVisual and its frame context.
package dev.engine_room.flywheel.api.visual;

public interface DynamicVisual {
    interface Context {
    }
}
