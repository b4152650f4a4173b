/*
 * Drives the renderer end to end against the client classes it runs with. It loads a test gem
 * model with a "rise" clip once. Each test then starts with emptied vertex lists, a fresh world
 * set as the client's level, a fixed camera position and no effects. Item tests draw through
 * GemRenderItemRenderer and read recorded vertices per render layer. Effect tests submit or spawn
 * effects, advance with Example.frame and count VolumeInstances. The last test draws a scene
 * source and checks both a pixel and the GL state left behind.
 */
package com.wf.gemrender;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL33C.*;

import com.wf.gemrender.direct.*;
import com.wf.gemrender.effect.*;
import com.wf.gemrender.example.Example;
import com.wf.gemrender.gltf.*;
import com.wf.gemrender.gltf.blend.AnimationBlend;
import com.wf.gemrender.render.*;
import com.wf.gemrender.texture.VariantUv;
import com.wf.gemrender.volume.VolumeInstance;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import java.util.*;
import net.minecraft.*;
import org.junit.jupiter.api.*;

class GemRenderTest {
    static final class_811 GUI = class_811.field_4317;
    static GemRenderGltfModel model;
    static GltfAnimation rise;
    /**
     * The client's one shared buffer source: drawn keeps recorded vertices per render layer, and
     * pending holds those left unflushed.
     */
    final class_4597.class_4598 buffers = Vanilla.buffers();
    final class_1799 stack = new class_1799();
    final class_638 world = new class_638();

    @BeforeAll
    static void load() throws Exception {
        new GemRender().onInitializeClient();
        model = GemRenderGltfModel.load(new class_2960("gemrender_test", "models/gem.gltf"));
        rise = model.animation("rise");
    }

    @BeforeEach
    void newWorld() {
        // buffers is shared between tests, so both lists are emptied before each one.
        buffers.pending.clear();
        buffers.drawn.clear();
        // A new level per test; the camera sits at 100.7, 64.2, -20.3, whose block the effect
        // tests measure from.
        class_310.method_1551().field_1687 = world;
        class_310.method_1551().field_1773.method_19418().pos = new class_243(100.7, 64.2, -20.3);
        Example.frame();
        SceneEffects.clear();
        Example.fill();
    }

    void draw(GemRenderItemRenderer renderer, class_811 context) {
        // Every draw passes light 0xA0 and overlay class_4608.field_21444, which the vertex checks
        // expect.
        renderer.method_3166(stack, context, new class_4587(), buffers, 0xA0, class_4608.field_21444);
    }

    /** The clip raises the tip. */
    List<float[]> tip() {
        // Primitives without their own texture land in the layer built from a null id.
        return buffers.drawn.get(class_1921.method_23580(null));
    }

    List<VolumeInstance> instances() {
        // Every instance the world's visualization manager holds, cast to VolumeInstance.
        return VisualizationManager.getOrThrow(world).instances.stream().map(VolumeInstance.class::cast).toList();
    }

    boolean submit(Object key, String family, double y) {
        // Only key, family and y vary; x is always 110.5 and z is -10.
        return Effects.submit(key, world, family, 110.5, y, -10, 0f, 1f, 100f, 0);
    }

    @Test
    void registeredRendererPlaysItsClipOnGameTime() {
        GemRenderItemRenderer.register(new class_2960("t", "a"), GemRenderItemRenderer.of(model, rise));
        assertNull(GemRenderItemRenderer.get(new class_2960("t", "b")));
        // tickDelta 0.5 puts the draws at 19.5 and 59.5 ticks; it is reset afterwards so later
        // draws use whole ticks.
        class_310.method_1551().tickDelta = 0.5f;
        for (long time : new long[]{19, 59}) {
            world.time = time;
            draw(GemRenderItemRenderer.get(new class_2960("t", "a")), GUI);
        }
        class_310.method_1551().tickDelta = 0f;
        // 19.5 ticks: 0.975 s into the 2 s rise; 59.5 loops to it.
        assertArrayEquals(new float[]{0.5f, 1.475f, 0.5f}, Arrays.copyOf(tip().get(0), 3), 1e-5f);
        // Vertex 4 opens the second quad and sits at the same raised height.
        assertEquals(1.475f, tip().get(4)[1], 1e-5f);
        // Vertices 2 and 3 match because each triangle's last corner is written twice.
        assertArrayEquals(tip().get(2), tip().get(3));
    }

    @Test
    void animatesIdentityAndBlend() {
        float[] weight = {0f};
        GemRenderItemRenderer blended = new GemRenderItemRenderer(new ItemAppearance() {
            public GemRenderGltfModel model(class_1799 s, class_811 c) { return model; }
            // Throwing here proves the blend path is taken instead of a single clip time.
            public float seconds(class_1799 s, class_811 c, float t) { throw new AssertionError(); }
            public boolean blend(class_1799 s, class_811 c, float t, AnimationBlend out) {
                out.add(rise, 0.5f, weight[0]).add(rise, 1.5f, 3 * weight[0]);
                return true;
            }
        });
        // With weight 0 add drops both layers, and the renderer then reports no animation.
        assertFalse(blended.animates(stack, GUI));
        weight[0] = 1f;
        assertTrue(blended.animates(stack, GUI));
        draw(blended, GUI);
        // Weights 1 and 3 mix 0.5 and 1.5 into 1.25.
        assertEquals(1.75f, tip().get(0)[1], 1e-5f);
        assertTrue(GemRenderItemRenderer.of(model, rise).animates(stack, GUI));
        // Without a clip the renderer reports no animation.
        assertFalse(GemRenderItemRenderer.of(model, null).animates(stack, GUI));
        assertSame(model, blended.identity(stack, GUI));
        // An appearance with no model draws nothing yet still yields an identity, the same one in
        // every context.
        GemRenderItemRenderer empty = new GemRenderItemRenderer((s, c) -> null);
        buffers.drawn.clear();
        draw(empty, GUI);
        assertTrue(buffers.drawn.isEmpty());
        assertNotNull(empty.identity(stack, GUI));
        assertSame(empty.identity(stack, GUI), new GemRenderItemRenderer((s, c) -> null).identity(stack, class_811.field_4318));
    }

    @Test
    void slotsTintVariantAndPass() {
        draw(new GemRenderItemRenderer(new ItemAppearance() {
            public GemRenderGltfModel model(class_1799 s, class_811 c) { return model; }
            public int tint(class_1799 s, class_811 c) { return 0x80FF0000; }
            public VariantUv variant(class_1799 s, class_811 c) { return new VariantUv(0.25f, 0.5f); }
            public TextureSlots slots(class_1799 s, class_811 c) {
                return new TextureSlots() {
                    public class_2960 texture(String slot) { return slot.equals("gem") ? new class_2960("t", "skin") : null; }
                    public boolean emissive(String slot) { return slot.equals("glow"); }
                    public boolean emissionMask(String slot) { return slot.equals("glow"); }
                };
            }
        }), GUI);
        float[] gem = buffers.drawn.get(class_1921.method_23580(new class_2960("t", "skin"))).get(1);
        // Vertex fields 3 to 10 are red, green, blue, alpha, u, v, overlay and light. The tint
        // 0x80FF0000 gives 1, 0, 0 and 128/255, the variant adds 0.25 and 0.5 to the UVs, and the
        // light is 0xA0 as passed.
        assertArrayEquals(new float[]{1f, 0f, 0f, 128 / 255f, 1.25f, 0.5f, class_4608.field_21444, 0xA0},
                Arrays.copyOfRange(gem, 3, 11));
        // The glow slot goes to the emission-mask layer and carries full light
        // class_765.field_32767 at field 10.
        assertEquals(class_765.field_32767, buffers.drawn.get(class_1921.method_23026(null)).get(0)[10]);
        draw(GemRenderItemRenderer.of(model, null), class_811.field_4318);
        // After drawing in context class_811.field_4318 the test expects two entries still
        // pending.
        assertEquals(2, buffers.pending.size());
    }

    @Test
    void trackedEffectLivesWhileSubmitted() {
        assertTrue(submit("key", "STEAM", 70));
        assertEquals(1, Effects.activeCount());
        // STEAM has two parts, so one effect makes two instances.
        assertEquals(2, instances().size());
        // Relative to the render origin, the camera's block (100, 64, -21).
        float raise = EffectFamily.STEAM.frame(0f, 1f, 100f, 0).parts()[0].offsetY();
        VolumeInstance column = instances().get(0);
        // Measured from the block 100, 64, -21: x is 110.5 - 100 = 10.5, y is 70 - 64 = 6 plus the
        // rise, and z is -10 + 21 = 11.
        assertArrayEquals(new float[]{10.5f, 6f + raise, 11f}, new float[]{column.x, column.y, column.z}, 1e-4f);
        // Resubmitting the same key with TRAIL replaces the effect, and TRAIL has only one part.
        submit("key", "TRAIL", 70);
        assertEquals(1, instances().size());
        Example.frame();
        Example.frame();
        assertEquals(1, Effects.activeCount());
        Example.frame();
        // Without another submit the effect lasts two frames and is gone after the third, along
        // with its instances.
        assertEquals(0, Effects.activeCount());
        assertTrue(instances().isEmpty());
    }

    @Test
    void spawnedEffectEndsAtItsDuration() {
        assertTrue(Effects.spawn(world, "TRAIL", 0, 64, 0, 1f, 40f, 0));
        // A 40-tick effect still shows one instance 39 ticks in and ends at tick 40.
        world.time += 39;
        Example.frame();
        assertEquals(1, instances().size());
        world.time += 1;
        Example.frame();
        assertEquals(0, Effects.activeCount());
        assertTrue(instances().isEmpty());
    }

    @Test
    void badInputsLevelChangeAndNoFlash() {
        assertThrows(IllegalArgumentException.class, () -> submit("key", "FIREWORK", 70));
        // Unknown family names and null keys are rejected with exceptions.
        assertThrows(IllegalArgumentException.class, () -> submit(null, "STEAM", 70));
        assertEquals(0, Effects.activeCount());
        submit("key", "NUCLEAR", 70);
        class_310.method_1551().field_1687 = new class_638();
        // A frame after the client changes level drops every effect.
        Example.frame();
        assertEquals(0, Effects.activeCount());
        assertTrue(instances().isEmpty());
        // After the level change a null key gives false rather than an exception.
        assertFalse(submit(null, "STEAM", 70));
        // The NO_FLASH bit zeroes the flash whatever the low seed bits are; without it the flash
        // at age 0 is positive.
        assertEquals(0f, EffectFamily.NUCLEAR.frame(0f, 1f, 100f, 3 | Effects.NO_FLASH).flash());
        assertTrue(EffectFamily.NUCLEAR.frame(0f, 1f, 100f, 3).flash() > 0f);
    }

    @Test
    void sceneSourceTintsTheFrame() {
        // Depth test and blend factors are set first, so the checks after the frame can see they
        // came back.
        glEnable(GL_DEPTH_TEST);
        glBlendFunc(GL_ONE, GL_ZERO);
        SceneEffects.submit(100, 64, -30, 0xFF0000, 0.8f, 0f);
        assertThrows(IllegalArgumentException.class, () -> SceneEffects.submit(0, 0, 0, 0xFF, Float.NaN, 0f));
        // NaN in the fifth argument and -1 in the seventh are both rejected.
        assertThrows(IllegalArgumentException.class, () -> SceneEffects.submit(0, 0, 0, 0xFF, 0.8f, 0f, -1f, 1f));
        Example.frame();
        int[] pixel = Example.centre();
        // The centre pixel comes out with red 128, and with green and blue equal and below 120.
        assertTrue(pixel[0] == 128 && pixel[1] < 120 && pixel[1] == pixel[2]);
        assertTrue(glIsEnabled(GL_DEPTH_TEST));
        assertEquals(GL_ZERO, glGetInteger(GL_BLEND_DST_RGB));
        // Depth test, destination blend factor and program are back to what was set or bound
        // before the frame.
        assertEquals(0, glGetInteger(GL_CURRENT_PROGRAM));
        SceneEffects.clear();
        // From a cleared scene, the eight-argument form with 5f and 1f drives the centre pixel's
        // blue to 255.
        SceneEffects.submit(100, 64, -30, 0xFF, 0f, 0f, 5f, 1f);
        Example.frame();
        assertEquals(255, Example.centre()[2]);
        // A shader that fails to compile throws with the program's name in the message.
        assertTrue(assertThrows(IllegalStateException.class, () -> GlPrograms.link("broken", "void main() { nope }", ""))
                .getMessage().contains("broken"));
    }
}
