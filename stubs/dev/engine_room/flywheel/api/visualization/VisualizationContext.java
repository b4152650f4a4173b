// Stand-in for Flywheel's VisualizationContext.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.class_2382;

public interface VisualizationContext {
    VisualizationManager instancerProvider();

    class_2382 renderOrigin();
}
