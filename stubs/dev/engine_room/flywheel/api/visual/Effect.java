// Stand-in for Flywheel's Effect.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.class_1936;

public interface Effect {
    class_1936 level();

    EffectVisual<?> visualize(VisualizationContext ctx, float partialTick);
}
