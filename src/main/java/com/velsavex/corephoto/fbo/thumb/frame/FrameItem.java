/*
 * Describes a frame overlay: its asset path, the shader statements that lay it over the picture,
 * and the texture unit it uses. The name "0" switches off both the hint and the texture list, but
 * not the thumbnail.
 */
package com.velsavex.corephoto.fbo.thumb.frame;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A frame drawn over the picture: frames/name.png, whose transparent middle lets the picture show,
 * with the thumbnail thumbs/frames/name.png. Frame "0" is the empty frame.
 */
public class FrameItem implements CurveMeta {
    /**
     * The texture unit of the frame image.
     */
    private static final int FRAME_TEXTURE_UNIT = 4;

    private String name;

    public FrameItem(String name) {
        this.name = name;
    }

    private boolean isEmpty() {
        // The literal is compared with equals, so a null name simply counts as not empty.
        return "0".equals(name);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        // Even the empty frame "0" gets a thumbnail path, thumbs/frames/0.png.
        return "thumbs/frames/" + name + ".png";
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    /**
     * The frame texture holds premultiplied colour, so it is added over the picture scaled by what
     * the frame leaves uncovered.
     */
    @Override
    public String getHint() {
        if (isEmpty()) {
            return null;
        }
        // Worked case: frame alpha 0.5 with premultiplied red 0.5 over a pixel value of 0.4 gives
        // 0.4 * 0.5 + 0.5 = 0.7, and alpha 0 leaves the picture unchanged.
        return "{ vec4 frame = texture2D(inputImageTexture" + FRAME_TEXTURE_UNIT + ", textureCoordinate);\n" +
                "  texel = texel * (1.0 - frame.a) + frame.rgb; }\n";
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public String[] getOptions() {
        if (isEmpty()) {
            return null;
        }
        // Returns a new array on each call, holding the single frame texture path.
        return new String[]{"frames/" + name + ".png"};
    }

    @Override
    public int getType() {
        return FRAME_TEXTURE_UNIT;
    }
}
