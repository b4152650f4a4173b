/*
 * Drives the library headlessly against the stubbed game and prints what it produces. main
 * initialises the mod, gives the client a class_638 world, registers a glTF item renderer and
 * renders the item in three transformation modes, printing the vertices each layer recorded. It
 * then spawns and submits effects over four frames and prints each volume instance's position.
 * Finally it clears the main target to grey, submits a scene effect and reads the centre pixel
 * before and after. frame() stands in for one world render: it fires WorldRenderEvents.START,
 * advances the world's dynamic visuals, then fires LAST, and world time is advanced by hand
 * because nothing ticks it.
 */
package com.wf.gemrender.example;

import static org.lwjgl.opengl.GL33C.*;

import com.wf.gemrender.GemRender;
import com.wf.gemrender.direct.GemRenderItemRenderer;
import com.wf.gemrender.effect.*;
import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.render.Vanilla;
import com.wf.gemrender.volume.VolumeInstance;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.*;
import org.joml.Matrix4f;

/** Plays the host. */
public final class Example {
    /**
     * The record components supply the accessors WorldRenderContext declares, so the record needs
     * no body.
     */
    private record Context(float tickDelta, Matrix4f projectionMatrix, class_4587 matrixStack, class_4184 camera)
            implements WorldRenderContext {
    }

    /** One host frame. */
    public static void frame() {
        class_310 mc = class_310.method_1551();
        // The projection is fixed: a 1.2 radian vertical field of view, aspect 1 to match the
        // square 64-pixel target, near 0.05 and far 1000. tickDelta is whatever was last assigned,
        // and main never assigns it, so it stays 0.
        Context context = new Context(mc.tickDelta, new Matrix4f().perspective(1.2f, 1f, 0.05f, 1000f),
                new class_4587(), mc.field_1773.method_19418());
        WorldRenderEvents.START.invoker().onStart(context);
        // The visual step is skipped without a world, because get(null) returns null and
        // getOrThrow would then throw.
        if (mc.field_1687 != null) {
            // Calls beginFrame on each live SimpleDynamicVisual, in the order their effects were
            // added.
            VisualizationManager.getOrThrow(mc.field_1687).beginFrame();
        }
        WorldRenderEvents.LAST.invoker().onLast(context);
    }

    public static void fill() {
        Vanilla.bindWrite(Vanilla.mainTarget());
        // At 0.5 per channel, the target reads back as about 127 or 128 per byte.
        glClearColor(0.5f, 0.5f, 0.5f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    public static int[] centre() {
        int[] rgba = new int[1];
        // Reads from the main target's framebuffer object whatever is bound for drawing.
        glBindFramebuffer(GL_READ_FRAMEBUFFER, Vanilla.mainTarget().field_1476);
        // Pixel (32, 32) is the centre of the 64×64 target, and RGBA unsigned bytes fill exactly
        // the one int.
        glReadPixels(32, 32, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, rgba);
        // The bytes land in memory order, so on a little-endian machine red is the low byte:
        // 0xFF204080 gives {128, 64, 32}, and alpha is dropped.
        return new int[]{rgba[0] & 0xFF, rgba[0] >> 8 & 0xFF, rgba[0] >> 16 & 0xFF};
    }

    public static void main(String[] args) throws Exception {
        new GemRender().onInitializeClient();
        // The first call creates the hidden window and GL context that every GL call here needs.
        class_310 mc = class_310.method_1551();
        class_638 world = new class_638();
        // A class_638 is what supportsVisualization accepts, so getOrThrow(world) succeeds from
        // here on.
        mc.field_1687 = world;
        GemRenderGltfModel model = GemRenderGltfModel.load(new class_2960("gemrender_test", "models/gem.gltf"));
        class_2960 item = new class_2960("gemrender_test", "gem");
        GemRenderItemRenderer.register(item, GemRenderItemRenderer.of(model, model.animation("rise")));
        // The same recorder comes back every time, so vertices pile up in its maps until they are
        // cleared.
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        // world.time starts at 0 and gains 10 before each render, so the three modes see times 10,
        // 20 and 30.
        for (class_811 context : new class_811[]{class_811.field_4317, class_811.field_4321, class_811.field_4318}) {
            world.time += 10;
            // 0xF000F0 is 15728880, the same packed light as class_765.field_32767.
            GemRenderItemRenderer.get(item).method_3166(new class_1799(), context, new class_4587(), buffers,
                    0xF000F0, class_4608.field_21444);
            System.out.println(item + " in " + context + " at tick " + world.time + ":");
            // drawn holds layers moved there by method_22993, and pending holds those not yet
            // moved. Only the first vertex's x, y and z are printed.
            for (Map<class_1921, List<float[]>> batch : List.of(buffers.drawn, buffers.pending)) {
                batch.forEach((layer, v) -> System.out.println((batch == buffers.drawn ? "  drawn " : "  batched ") + layer + ": " + v.size() + " vertices from "
                        + v.get(0)[0] + ", " + v.get(0)[1] + ", " + v.get(0)[2]));
            }
            // Only drawn is cleared, so pending vertices carry into the next mode's counts.
            buffers.drawn.clear();
        }

        frame();
        // renderOrigin floors this position, giving (2, 64, 2).
        mc.field_1773.method_19418().pos = new class_243(2.5, 64, 2.5);
        Effects.spawn(world, "STEAM", 3, 64, 3, 1f, 40f, 0);
        // Both the tick and world time gain 20 per pass, so ticks 0, 20, 40 and 60 run at world
        // times 30, 50, 70 and 90.
        for (int tick = 0; tick <= 60; tick += 20, world.time += 20) {
            Effects.submit("beacon", world, "NUCLEAR", 10.5, 70, -4.25, tick, 1f, 200f, 7);
            frame();
            System.out.println("tick " + tick + ": " + Effects.activeCount() + " effects; volume centres:");
            for (Object instance : VisualizationManager.getOrThrow(world).instances) {
                // Every listed instance must be a VolumeInstance, or the cast throws.
                VolumeInstance v = (VolumeInstance) instance;
                System.out.println("  " + v.x + ", " + v.y + ", " + v.z);
            }
        }

        fill();
        System.out.println("centre pixel before: " + Arrays.toString(centre()));
        SceneEffects.submit(2.5, 64, -20, 0x2060FF, 0.8f, 0f);
        // frame() runs the START and LAST listeners between the submit and the second read.
        frame();
        System.out.println("after a blue source: " + Arrays.toString(centre()));
    }
}
