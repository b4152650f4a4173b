// Stand-in for Flywheel's EffectVisual.
package dev.engine_room.flywheel.api.visual;

public interface EffectVisual<T extends Effect> {
    void delete();
}
