/*
 * Turns shader text from the assets into a linked GL program: loadFromAssetsFile reads a file to a
 * string, and createProgram compiles each source through loadShader and links the pair. Failures
 * do not throw; they log and yield null for a read and 0 for a shader or program, and a null
 * source flows through to a 0 program. The GL calls need a current context, so createProgram runs
 * on the GL thread.
 */
package com.alnenia.GLRenderLayout.graphics.ParticleNode;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads shader sources from the assets and builds GL programs from them.
 */
public class ShaderUtil {
    private static final String TAG = "ShaderUtil";

    /**
     * The asset's text (UTF-8), or null if it can't be read.
     */
    public static String loadFromAssetsFile(String fname, Resources r) {
        try {
            InputStream in = r.getAssets().open(fname);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, so a file of any length ends up
            // whole in out.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "can't read " + fname, e);
            return null;
        }
    }

    /**
     * Compiles and links the two shaders; returns 0 if either step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is never a valid shader or program name, so it serves as the failure value that
        // callers test for.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            // The failed program is deleted before returning 0, since the caller gets no name to
            // delete it by.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
