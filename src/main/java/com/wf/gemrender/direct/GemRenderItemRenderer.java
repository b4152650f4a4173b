package com.wf.gemrender.direct;

import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.gltf.GltfAnimation;
import com.wf.gemrender.gltf.blend.AnimationBlend;
import com.wf.gemrender.render.Vanilla;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_756;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * Item renderer that draws a glTF model through {@link DirectRenderer#submit}, with every
 * per-stack choice answered by an {@link ItemAppearance}. {@link #of} covers the common case of
 * one model and one clip.
 *
 * <p>Renderers can be registered against an item id and looked up again with {@link #get}.
 */
public class GemRenderItemRenderer extends class_756 {
    /**
     * One renderer per item id; registering an id again replaces the earlier renderer, and get
     * returns null for any id never registered.
     */
    private static final Map<class_2960, GemRenderItemRenderer> REGISTRY = new HashMap<>();

    private final ItemAppearance appearance;
    /** One blend per renderer, cleared before each use. */
    private final AnimationBlend blend = new AnimationBlend();

    public GemRenderItemRenderer(ItemAppearance appearance) {
        super(class_310.method_1551().method_31975(), class_310.method_1551().method_31974());
        this.appearance = appearance;
    }

    /** The common case: one model, one clip played on game time. */
    public static GemRenderItemRenderer of(GemRenderGltfModel model, @Nullable GltfAnimation clip) {
        return new GemRenderItemRenderer(new ItemAppearance() {
            @Override
            public GemRenderGltfModel model(class_1799 stack, class_811 context) {
                return model;
            }

            @Override
            public GltfAnimation clip(class_1799 stack, class_811 context) {
                return clip;
            }

            @Override
            public float seconds(class_1799 stack, class_811 context, float partialTick) {
                class_310 mc = class_310.method_1551();
                // Returns 0 while field_1687 is null; otherwise ticks plus partialTick divided by
                // 20, so 40 ticks at partialTick 0.5 gives 2.025 seconds.
                return mc.field_1687 == null ? 0f : (mc.field_1687.method_8510() + partialTick) / 20f;
            }
        });
    }

    public static GemRenderItemRenderer register(class_2960 item, GemRenderItemRenderer renderer) {
        REGISTRY.put(item, renderer);
        return renderer;
    }

    @Nullable
    public static GemRenderItemRenderer get(class_2960 item) {
        return REGISTRY.get(item);
    }

    /**
     * The GUI context maps to GUI and the two hand contexts to HAND. Every other context,
     * including any not listed, maps to LEVEL.
     */
    private static DirectPass passFor(class_811 context) {
        return switch (context) {
            case field_4317 -> DirectPass.GUI;
            case field_4321, field_4322 -> DirectPass.HAND;
            default -> DirectPass.LEVEL;
        };
    }

    @Override
    public void method_3166(class_1799 stack, class_811 context, class_4587 pose, class_4597 buffers,
                             int light, int overlay) {
        draw(stack, context, pose, light, overlay);
    }

    /** Whether the item is animated for this stack and context. */
    public boolean animates(class_1799 stack, class_811 context) {
        // A clip alone makes the item count as animated. Otherwise the shared blend is cleared and
        // filled, and it counts only if the appearance returns true and the filled blend moves.
        // This and draw refill the same blend object.
        return appearance.clip(stack, context) != null
                || appearance.blend(stack, context, Vanilla.partialTick(),
                        blend.clear()) && blend.moves();
    }

    /** Stable key returned while the appearance has no model. */
    private static final Object NOT_LOADED = new Object();

    /**
     * Returns the model itself, or the one NOT_LOADED object while there is none. Every unloaded
     * stack then yields the same non-null key.
     */
    public Object identity(class_1799 stack, class_811 context) {
        GemRenderGltfModel model = appearance.model(stack, context);
        return model == null ? NOT_LOADED : model;
    }

    private void draw(class_1799 stack, class_811 context, class_4587 pose, int light, int overlay) {
        GemRenderGltfModel model = appearance.model(stack, context);
        if (model == null) return; // nothing to draw

        float partialTick = Vanilla.partialTick();

        // method_22909 sits in finally so it always pairs with this call, even when the appearance
        // or submit throws.
        pose.method_22903();
        try {
            // Move to the middle of the item's block space before the appearance's own transform.
            pose.method_46416(0.5f, 0.5f, 0.5f);
            appearance.transform(stack, context, pose);

            // A true result from blend wins, and clip and seconds are then never asked. Tint,
            // variant, slots and pass are read per draw on both paths.
            if (appearance.blend(stack, context, partialTick, blend.clear())) {
                DirectRenderer.submit(model, blend, pose.method_23760().method_23761(), light, overlay,
                        appearance.tint(stack, context), passFor(context),
                        appearance.variant(stack, context), appearance.slots(stack, context));
            } else {
                DirectRenderer.submit(model, appearance.clip(stack, context),
                        appearance.seconds(stack, context, partialTick),
                        pose.method_23760().method_23761(), light, overlay, appearance.tint(stack, context),
                        passFor(context), appearance.variant(stack, context),
                        appearance.slots(stack, context));
            }
        } finally {
            pose.method_22909();
        }
    }
}
