// Stand-in for Flywheel's VisualizationManager, effect manager and instancer provider, one per world,
// with no renderer: it makes, runs and deletes visuals and lists live instances.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.*;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.*;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import java.util.*;
import net.minecraft.*;

public final class VisualizationManager implements VisualizationContext {
    private static final Map<class_1936, VisualizationManager> MANAGERS = new HashMap<>();
    public final List<Object> instances = new ArrayList<>();
    private final Map<Effect, EffectVisual<?>> visuals = new LinkedHashMap<>();

    public static boolean supportsVisualization(class_1936 level) {
        return level instanceof class_638;
    }

    public static VisualizationManager get(class_1936 level) {
        return supportsVisualization(level) ? MANAGERS.computeIfAbsent(level, l -> new VisualizationManager()) : null;
    }

    public static VisualizationManager getOrThrow(class_1936 level) {
        return Objects.requireNonNull(get(level));
    }

    public VisualizationManager effects() {
        return this;
    }

    /**
     * The effect is visualized at once with the current tick delta, and an effect already present
     * is ignored, whereas Flywheel queues the add and visualizes it on a later frame.
     */
    public void queueAdd(Effect effect) {
        visuals.computeIfAbsent(effect, e -> e.visualize(this, class_310.method_1551().method_1488()));
    }

    public void queueRemove(Effect effect) {
        EffectVisual<?> visual = visuals.remove(effect);
        if (visual != null) {
            visual.delete();
        }
    }

    @Override
    public VisualizationManager instancerProvider() {
        return this;
    }

    @Override
    public class_2382 renderOrigin() {
        class_243 c = class_310.method_1551().field_1773.method_19418().method_19326();
        return new class_2382((int) Math.floor(c.field_1352), (int) Math.floor(c.field_1351), (int) Math.floor(c.field_1350));
    }

    public <I> Instancer<I> instancer(InstanceType<I> type, Model model) {
        // The model argument is ignored here, whereas Flywheel's instancer draws its instances
        // with it.
        return () -> {
            List<I> made = new ArrayList<>(1);
            made.add(type.create(() -> instances.remove(made.get(0))));
            instances.add(made.get(0));
            return made.get(0);
        };
    }

    public void beginFrame() {
        for (EffectVisual<?> visual : visuals.values()) {
            if (visual instanceof SimpleDynamicVisual dynamic) {
                dynamic.beginFrame(new DynamicVisual.Context() {
                });
            }
        }
    }
}
