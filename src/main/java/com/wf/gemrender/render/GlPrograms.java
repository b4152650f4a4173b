/*
 * OpenGL helpers: link builds a program from vertex and fragment source, and resource reads a
 * UTF-8 text asset from the classpath, such as shader source.
 */
package com.wf.gemrender.render;

import static org.lwjgl.opengl.GL33C.*;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class GlPrograms {
    /** Throws with the name and GL's log on a failure. */
    public static int link(String name, String vertexSource, String fragmentSource) {
        int program = glCreateProgram();
        for (int stage = 0; stage < 2; stage++) {
            // Stage 0 compiles the vertex source and stage 1 the fragment source; a failed compile
            // throws before the shader is attached.
            int shader = glCreateShader(stage == 0 ? GL_VERTEX_SHADER : GL_FRAGMENT_SHADER);
            glShaderSource(shader, stage == 0 ? vertexSource : fragmentSource);
            glCompileShader(shader);
            if (glGetShaderi(shader, GL_COMPILE_STATUS) == GL_FALSE) {
                throw new IllegalStateException(name + " failed to compile: " + glGetShaderInfoLog(shader));
            }
            glAttachShader(program, shader);
            // Deleting right after attaching only marks the shader; GL frees it once the program
            // that holds it is deleted.
            glDeleteShader(shader);
        }
        glLinkProgram(program);
        if (glGetProgrami(program, GL_LINK_STATUS) == GL_FALSE) {
            // The program id is returned only after a successful link.
            throw new IllegalStateException(name + " failed to link: " + glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * path is relative to assets/namespace/; a missing file throws FileNotFoundException naming
     * namespace:path.
     */
    public static String resource(String namespace, String path) throws IOException {
        try (InputStream in = GlPrograms.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/" + path)) {
            if (in == null) {
                throw new FileNotFoundException(namespace + ":" + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
