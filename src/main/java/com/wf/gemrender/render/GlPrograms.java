package com.wf.gemrender.render;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.lwjgl.opengl.GL33C;

/** Builds GL programs from shader sources on the classpath. */
public final class GlPrograms {
    private GlPrograms() {
    }

    /** Throws with the name and GL's log when a shader fails to compile or the program to link. */
    public static int link(String name, String vertexSource, String fragmentSource) {
        int program = GL33C.glCreateProgram();
        for (int stage = 0; stage < 2; stage++) {
            int shader = GL33C.glCreateShader(stage == 0 ? GL33C.GL_VERTEX_SHADER : GL33C.GL_FRAGMENT_SHADER);
            GL33C.glShaderSource(shader, stage == 0 ? vertexSource : fragmentSource);
            GL33C.glCompileShader(shader);
            if (GL33C.glGetShaderi(shader, GL33C.GL_COMPILE_STATUS) == GL33C.GL_FALSE) {
                throw new IllegalStateException(name + " failed to compile: " + GL33C.glGetShaderInfoLog(shader));
            }
            GL33C.glAttachShader(program, shader);
            GL33C.glDeleteShader(shader);
        }
        GL33C.glLinkProgram(program);
        if (GL33C.glGetProgrami(program, GL33C.GL_LINK_STATUS) == GL33C.GL_FALSE) {
            throw new IllegalStateException(name + " failed to link: " + GL33C.glGetProgramInfoLog(program));
        }
        return program;
    }

    /** Reads assets/namespace/path from the classpath. */
    public static String resource(String namespace, String path) throws IOException {
        try (InputStream in = GlPrograms.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/" + path)) {
            if (in == null) {
                throw new FileNotFoundException(namespace + ":" + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
