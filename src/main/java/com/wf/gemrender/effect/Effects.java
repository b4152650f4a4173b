/*
 * Keeps every live volumetric effect in one identity map: tracked effects come from submit under a
 * caller's key and live only while resubmitted, and spawned effects come from spawn keyed by
 * themselves and run on game time until their lifetime ends. beginFrame, hooked to the start of
 * each world render by install, counts frames, drops everything when the client level changes,
 * moves entries to the level's current visualization manager, expires entries and advances spawned
 * ones. Each Entry is a Flywheel effect whose Visual builds one volume per frame part and copies
 * the entry's latest State into it every frame. Entry.update also feeds the brightest part to
 * SceneEffects as a grade and halo source.
 */
package com.wf.gemrender.effect;

import com.wf.gemrender.volume.GemRenderVolumeTypes;
import com.wf.gemrender.volume.Volume;
import com.wf.gemrender.volume.VolumeInstance;
import com.wf.gemrender.volume.VolumeModels;
import com.wf.gemrender.volume.VolumeShape;
import com.wf.gemrender.volume.Volumetrics;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visual.AbstractVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2382;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * World effects, drawn as Flywheel effects backed by volumes.
 */
public final class Effects {
    public static final int NO_FLASH = 256;

    /**
     * Identity map, so tracked keys match by reference and not by equals; spawned entries use
     * themselves as key and so never collide with a tracked key.
     */
    private static final Map<Object, Entry> LIVE = new IdentityHashMap<>();
    /**
     * Level seen by the last beginFrame; available requires a match, so nothing is accepted for a
     * level before its first frame.
     */
    private static class_1937 level;
    /**
     * Counts beginFrame calls and is compared with each Entry.lastFrame to expire tracked effects.
     */
    private static long frame;
    private static boolean installed;

    private Effects() {
    }

    /** Runs beginFrame at the start of each world render; the start calls this once. */
    public static void install() {
        WorldRenderEvents.START.register(context -> beginFrame(context.tickDelta()));
        installed = true;
    }

    /**
     * False when neither install nor beginFrame has run, when the level is null or differs from
     * the client's level or the last frame's level, or when Flywheel or volumetrics are
     * unavailable.
     */
    public static boolean available(class_1937 level) {
        return installed && level != null &&
                level == Effects.level &&
                level == class_310.method_1551().field_1687 &&
                VisualizationManager.supportsVisualization(level) &&
                Volumetrics.getInstance().available();
    }

    /** Attaches one continuous effect to a key; it is dropped once it stops being submitted. */
    public static boolean submit(Object key, class_1937 level, String family,
                                 double x, double y, double z, float age, float scale,
                                 float duration, int seed) {
        // Availability is checked before the key, so a null key returns false instead of throwing
        // while effects are unavailable.
        if (!available(level)) {
            return false;
        }
        if (key == null) {
            throw new IllegalArgumentException("Tracked effect needs a key");
        }
        checkPosition(x, y, z);
        // Enum.valueOf throws for an unknown family name.
        EffectFamily effect = EffectFamily.valueOf(family);
        EffectFamily.Frame frame = effect.frame(age, scale, duration, seed);
        Entry entry = LIVE.get(key);
        // A new key, or a known key under another family, gets a fresh entry; scale, duration and
        // seed stored in the entry keep their first values, and later calls change only the
        // computed frame.
        if (entry == null || entry.family != effect) {
            if (entry != null) {
                remove(entry);
            }
            entry = new Entry(level, effect, false, scale, duration, seed);
            LIVE.put(key, entry);
            // State is set before queueAdd because the Visual constructor sizes its arrays from
            // entry.state.
            entry.state = new State(x, y, z, age, frame);
            entry.manager.effects().queueAdd(entry);
        }
        // Marking the frame keeps the entry alive; with lastFrame F it is dropped at frame F+3,
        // the third beginFrame without a submit.
        entry.lastFrame = Effects.frame;
        entry.update(x, y, z, age, frame);
        return true;
    }

    /**
     * Fire-and-forget effect starting at age zero; beginFrame advances and frees it.
     */
    public static boolean spawn(class_1937 level, String family,
                                double x, double y, double z, float scale, float duration,
                                int seed) {
        if (!available(level)) {
            return false;
        }
        checkPosition(x, y, z);
        EffectFamily effect = EffectFamily.valueOf(family);
        EffectFamily.Frame frame = effect.frame(0f, scale, duration, seed);
        Entry entry = new Entry(level, effect, true, scale, duration, seed);
        entry.state = new State(x, y, z, 0f, frame);
        LIVE.put(entry, entry);
        entry.manager.effects().queueAdd(entry);
        return true;
    }

    /**
     * Advances spawned effects by game time and frees them at the end of their lifetime; tracked
     * effects are freed once they go unsubmitted for more than two frames.
     */
    public static void beginFrame(float partialTick) {
        // Set here too, so calling beginFrame directly also enables effects.
        installed = true;
        frame++;
        class_638 current = class_310.method_1551().field_1687;
        // On a level change every entry is queued for removal on its own manager, the map is
        // emptied and scene effect inputs are reset.
        if (current != level) {
            for (Entry entry : LIVE.values()) {
                remove(entry);
            }
            LIVE.clear();
            SceneEffects.clear();
            level = current;
        }
        VisualizationManager manager = available(current)
                ? VisualizationManager.get(level) : null;
        Iterator<Entry> entries = LIVE.values().iterator();
        while (entries.hasNext()) {
            Entry entry = entries.next();
            // An entry held by a different manager instance than the level's current one is added
            // to the current one and switches to it.
            if (manager != null && entry.manager != manager) {
                entry.manager = manager;
                manager.effects().queueAdd(entry);
            }
            // Age in ticks including the partial tick: born at 1000, now 1030, partial 0.5 gives
            // 30.5.
            float age = entry.world.method_8510() - entry.born + partialTick;
            // Spawned entries end when age reaches lifetime; tracked ones end when more than two
            // frames have passed without a submit.
            if (entry.autonomous ? age >= entry.lifetime : frame - entry.lastFrame > 2L) {
                remove(entry);
                // Removing through the iterator keeps the loop valid while the map shrinks.
                entries.remove();
            } else if (entry.autonomous) {
                // Spawned entries recompute their frame at the new age and keep their stored
                // position.
                State state = entry.state;
                entry.update(state.x, state.y, state.z, age,
                        entry.family.frame(age, entry.scale, entry.lifetime, entry.variant));
            }
        }
    }

    public static int activeCount() {
        return LIVE.size();
    }

    private static void checkPosition(double x, double y, double z) {
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("Effect position must be finite");
        }
    }

    /**
     * Only queues removal with Flywheel; callers drop the map entry themselves.
     */
    private static void remove(Entry entry) {
        entry.manager.effects().queueRemove(entry);
    }

    /**
     * Replaced whole on each update so the Visual reads position, age and frame from a single
     * snapshot.
     */
    private record State(double x, double y, double z, float age, EffectFamily.Frame frame) {
    }

    private static final class Entry implements Effect {
        final class_1937 world;
        final EffectFamily family;
        final boolean autonomous;
        final float scale;
        final float lifetime;
        final int variant;
        final long born;
        long lastFrame;
        /**
         * Highest y + 64 * scale seen so far; starts at negative infinity so the first update sets
         * it.
         */
        double trailTop = Double.NEGATIVE_INFINITY;
        /**
         * Volatile, so a State written by update is visible to whichever thread runs the Visual's
         * push.
         */
        volatile State state;
        VisualizationManager manager;

        Entry(class_1937 level, EffectFamily family, boolean autonomous,
              float scale, float lifetime, int variant) {
            world = level;
            // Throws when the level has no manager; submit and spawn check available first.
            manager = VisualizationManager.getOrThrow(level);
            this.family = family;
            this.autonomous = autonomous;
            this.scale = scale;
            this.lifetime = lifetime;
            this.variant = variant;
            born = level.method_8510();
            lastFrame = frame;
        }

        void update(double x, double y, double z, float age, EffectFamily.Frame frame) {
            // Trails keep only their first part, rebuilt with a height that grows as the source
            // falls below its peak: scale 1 at y 100 gives trailTop 164 and height 40, and a later
            // y of 80 gives 52.5.
            if (family == EffectFamily.TRAIL) {
                trailTop = Math.max(trailTop, y + 64f * scale);
                EffectFamily.Part p = frame.parts()[0];
                float height = (float) (trailTop - y) / 1.6f;
                frame = new EffectFamily.Frame(new EffectFamily.Part[]{
                        new EffectFamily.Part(p.shape(), p.style(), p.x(), height, p.z(),
                                height * 0.8f, p.fade(), p.heat(), p.emission(), p.tint(),
                                p.billow())}, frame.grade(), frame.flash(), frame.tint());
            }
            // State is stored before the availability check, so visuals keep current data even
            // when no scene source is queued.
            state = new State(x, y, z, age, frame);
            if (!available(world)) {
                return;
            }
            // NUCLEAR and STEAM frames use their second part as the glow when it has the higher
            // fade.
            EffectFamily.Part glow = frame.parts()[0];
            if ((family == EffectFamily.NUCLEAR || family == EffectFamily.STEAM) &&
                    frame.parts()[1].fade() > glow.fade()) {
                glow = frame.parts()[1];
            }
            // Example: a mushroom part with x 10 and z 8 gives radius 6.5; any other shape gives
            // 7.7.
            float radius = Math.max(glow.x(), glow.z()) *
                    (glow.shape() == VolumeShape.MUSHROOM ? 0.65f : 0.77f);
            float height = glow.offsetY() +
                    (glow.shape() == VolumeShape.MUSHROOM ? glow.y() * 0.35f : 0f);
            // Example: fade 1, heat 0.5 and emission 2 give a halo strength of 0.6.
            float halo = glow.fade() * glow.heat() * glow.emission() * 0.6f;
            SceneEffects.submit(x, y + height, z, frame.tint(), frame.grade(), frame.flash(),
                    radius, halo);
        }

        @Override
        public class_1936 level() {
            return world;
        }

        @Override
        public EffectVisual<?> visualize(VisualizationContext context, float partialTicks) {
            return new Visual(context, this, partialTicks);
        }
    }

    private static final class Visual extends AbstractVisual
            implements EffectVisual<Entry>, SimpleDynamicVisual {
        private final Entry entry;
        private final Volume[] volumes;
        private final VolumeInstance[] instances;

        Visual(VisualizationContext context, Entry entry, float partialTick) {
            super(context, entry.world, partialTick);
            this.entry = entry;
            // Arrays are sized from the frame at construction, and push reads that many parts from
            // each later frame, so later frames need at least as many parts.
            int count = entry.state.frame.parts().length;
            volumes = new Volume[count];
            instances = new VolumeInstance[count];
            Instancer<VolumeInstance> instancer = context.instancerProvider()
                    .instancer(GemRenderVolumeTypes.VOLUME, VolumeModels.effect());
            for (int i = 0; i < count; i++) {
                // The low 16 bits of the identity hash times 0.0001 give each entry a noise seed
                // between 0 and about 6.55.
                volumes[i] = Volume.create(entry.state.frame.parts()[i].style())
                        .seed((System.identityHashCode(entry) & 0xFFFF) * 0.0001f);
                instances[i] = instancer.createInstance()
                        .volume(volumes[i].slot());
            }
            // Pushing right away gives the instances values before their first frame.
            push();
        }

        @Override
        public void beginFrame(DynamicVisual.Context context) {
            push();
        }

        private void push() {
            State state = entry.state;
            class_2382 origin = renderOrigin();
            for (int i = 0; i < volumes.length; i++) {
                EffectFamily.Part p = state.frame.parts()[i];
                Volume volume = volumes[i];
                // The style is reassigned only when it differs from the part's.
                if (volume.style() != p.style()) {
                    volume.style(p.style());
                }
                volume.shape(p.shape()).extent(p.x(), p.y(), p.z())
                        .fade(p.fade()).billow(p.billow()).heat(p.heat(), p.emission())
                        .emissionTint(p.tint())
                        .animate(state.age * 0.05f, 0.4f);
                // Positions are stored relative to the render origin, and each part is raised by
                // its own offsetY.
                instances[i].center(
                                (float) (state.x - origin.method_10263()),
                                (float) (state.y + p.offsetY() - origin.method_10264()),
                                (float) (state.z - origin.method_10260()))
                        .setChanged();
            }
        }

        @Override
        protected void _delete() {
            // Instances are deleted before the volumes whose slots they reference are closed.
            for (VolumeInstance instance : instances) {
                instance.delete();
            }
            for (Volume volume : volumes) {
                volume.close();
            }
        }
    }
}
