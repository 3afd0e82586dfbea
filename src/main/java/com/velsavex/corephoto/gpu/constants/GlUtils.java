/*
 * Wraps the GL calls for compiling a shader, for making textures from bitmaps or for framebuffers,
 * and for draining GL errors. generateTexture is the common step: it creates and binds a texture
 * with its filters set, and the uploads that follow in loadTexture and createFramebufferTexture
 * rely on that binding. Failures are only logged through Logger, never thrown.
 */
package com.velsavex.corephoto.gpu.constants;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.log.Logger;

/**
 * Static GL helpers. Every method needs a current GL context, that is the GL thread of a view.
 */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * @return the shader name, or 0 when compiling failed (the log says why)
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Logger.logError(TAG, "Compile Error\n\tLog: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
            // Deleting the failed shader keeps it from leaking; 0 is never a valid shader name, so
            // callers can test for it.
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Uploads the bitmap into a new linear-filtered, edge-clamped texture. The bitmap is left to
     * the caller.
     *
     * @return the texture name, or -1 for a null or recycled bitmap
     */
    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int textureId = generateTexture();
        // Only level 0 is uploaded and no mipmaps are built, which is why generateTexture sets a
        // linear minifying filter: the default filter needs mipmaps and would leave the texture
        // incomplete.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }

    /**
     * Creates a texture, bound to GL_TEXTURE_2D of the active unit, with linear filtering and
     * clamped edges.
     */
    public static int generateTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 also requires edge clamping for textures whose sides are not powers of
        // two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Creates an empty RGBA texture of the given size and attaches it as the colour buffer of the
     * framebuffer, which is left unbound again.
     *
     * @return the texture name
     */
    public static int createFramebufferTexture(int width, int height, int framebufferId) {
        int textureId = generateTexture();
        // A null data pointer only allocates storage, at 4 bytes a pixel: 1080 by 1920 takes
        // 8,294,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            // The texture is returned even when the framebuffer is incomplete.
            Logger.logError(TAG, "Framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textureId;
    }

    public static void checkGlError(String op) {
        int error;
        // glGetError yields one recorded flag per call, so the loop runs until all flags are
        // cleared and the next check starts clean.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.logError(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
