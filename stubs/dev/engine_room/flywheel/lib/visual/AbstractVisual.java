// Stand-in for Flywheel's AbstractVisual.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.class_1937;
import net.minecraft.class_2382;

public abstract class AbstractVisual {
    protected final VisualizationContext context;

    public AbstractVisual(VisualizationContext ctx, class_1937 level, float partialTick) {
        context = ctx;
    }

    protected class_2382 renderOrigin() {
        return context.renderOrigin();
    }

    protected abstract void _delete();

    /**
     * Runs _delete on every call, whereas Flywheel's runs it only once.
     */
    public final void delete() {
        _delete();
    }
}
