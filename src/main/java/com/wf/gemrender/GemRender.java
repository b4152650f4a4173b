/*
 * Client entry point. It installs the effect machinery once at client start. It then registers a
 * hook on the last world-render stage that hands SceneEffects.draw the frame's projection matrix,
 * a matrix from the context's matrix stack and a value from its camera.
 */
package com.wf.gemrender;

import com.wf.gemrender.effect.Effects;
import com.wf.gemrender.effect.SceneEffects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GemRender implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("gemrender");

    @Override
    public void onInitializeClient() {
        Effects.install();
        WorldRenderEvents.LAST.register(context -> SceneEffects.draw(context.projectionMatrix(),
                context.matrixStack().method_23760().method_23761(), context.camera().method_19326()));
    }
}
