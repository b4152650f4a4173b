// Stand-in for Minecraft's MinecraftClient: a hidden GLFW window with an OpenGL 4.2 core context.
package net.minecraft;

import static org.lwjgl.glfw.GLFW.*;
import org.lwjgl.opengl.GL;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public float tickDelta;
    private final class_276 framebuffer;
    private final class_4599 buffers = new class_4599();

    private class_310() {
        glfwInit();
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 4);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 2);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
        long window = glfwCreateWindow(64, 64, "Minecraft", 0L, 0L);
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        framebuffer = new class_276(64, 64);
    }

    public static class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /**
     * This and method_31974 return new objects on every call, whereas Minecraft's client hands
     * back the ones it holds.
     */
    public class_824 method_31975() {
        return new class_824();
    }

    public class_5599 method_31974() {
        return new class_5599();
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public float method_1488() {
        return tickDelta;
    }

    public class_4599 method_22940() {
        return buffers;
    }
}
