// Stand-in for Fabric API's WorldRenderContext.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import org.joml.Matrix4f;

public interface WorldRenderContext {
    float tickDelta();

    Matrix4f projectionMatrix();

    class_4587 matrixStack();

    class_4184 camera();
}
