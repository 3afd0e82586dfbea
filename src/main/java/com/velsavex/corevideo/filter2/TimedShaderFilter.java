/*
 * Drives animated shaders by uploading iGlobalTime, the seconds elapsed since the filter was
 * constructed, on every draw. The fragment shader is the camera shader, with its placeholder
 * replaced by flipped coordinate functions when the stored camera id is 1 and by rotated ones
 * otherwise. Changing the draw mode rebuilds the vertices so the geometry follows the new mode.
 */
package com.velsavex.corevideo.filter2;

import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.util.PrefsManager;

/**
 * OpenGL ES filter that passes an elapsed time uniform to its fragment shader.
 */
public class TimedShaderFilter extends BaseFilter {

    private float elapsedTime;

    /**
     * Captured once at construction with the monotonic nanoTime clock, so wall-clock changes do
     * not affect the elapsed time.
     */
    private final long startTimeNanos = System.nanoTime();

    public TimedShaderFilter(int pDrawMode) {
        super("", 0, 0, pDrawMode);
        transformable = false;
        keepAspectRatio = false;
        fillView = true;
    }

    @Override
    protected void prepareDraw() {
        super.prepareDraw();
        int iGlobalTimeHandle = GLES20.glGetUniformLocation(programHandle, "iGlobalTime");
        // elapsedTime is the time in seconds since this filter was created.
        elapsedTime = (System.nanoTime() - startTimeNanos) / 1000000000f;
        // For example, 2,500,000,000 ns since construction becomes 2.5 seconds.
        GLES20.glUniform1f(iGlobalTimeHandle, elapsedTime);
    }

    @Override
    protected String getFragmentShader() {
        String shader = ShaderCode.FRAGMENT_SHADER_CAMERA;
        // front camera gets flipped coordinates
        if (PrefsManager.peekInstance().getCameraId() == 1) {
            // Only camera id 1 selects the flipped functions; every other id, including 0, selects
            // the rotated ones.
            shader = shader.replace(ShaderCode.CAMERA_PLACEHOLDER, ShaderCode.COORD_FUNCS_FLIPPED);
        } else {
            shader = shader.replace(ShaderCode.CAMERA_PLACEHOLDER, ShaderCode.COORD_FUNCS_ROTATED);
        }
        return shader;
    }

    @Override
    public void setDrawMode(int drawMode) {
        super.setDrawMode(drawMode);
        // Rebuilds the vertices right after the parent stores the mode, so the next draw uses
        // geometry built for the new mode.
        resetVertices();
    }

}
