/*
 * Holds one colour effect as GLSL pieces and returns them through the CurveMeta getters.
 * Subclasses pass a title, optional declarations and a statement block to the constructor, and may
 * fill textures. setIndex and setHeaderOnly then change what getSubtitle and getHint return.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A colour effect as GLSL: the caption is declared before main and the hint runs inside it,
 * changing the vec3 texel (see ShaderCode). Textures named in the options are loaded from the
 * assets on consecutive units from the type on.
 */
public class EffectItem implements CurveMeta {
    /**
     * The first texture unit of effects that bring textures; units 0 to 2 carry backgrounds and
     * shapes.
     */
    protected static final int EFFECT_TEXTURE_UNIT = 3;

    protected String title;
    /**
     * head is returned as is by getCaption, and body by getHint unless headerOnly is set; either
     * may be null, meaning no code of that kind.
     */
    protected String head;
    protected String body;
    /**
     * Asset paths of the textures the effect samples; this stays null unless a subclass assigns
     * it.
     */
    protected String[] textures;
    /**
     * Starts at 0, so every effect reports thumbs/effects/0.jpg until setIndex is called.
     */
    private int index;
    private boolean headerOnly;

    public EffectItem(String title, String head, String body) {
        this.title = title;
        this.head = head;
        this.body = body;
    }

    /**
     * @param index the position in the effect list, which names the thumbnail
     *              thumbs/effects/index.jpg
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * With headerOnly set the item adds only its declarations (caption) to a shader, not its
     * statements (hint).
     */
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return "thumbs/effects/" + index + ".jpg";
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    @Override
    public String getHint() {
        // Only the statements are held back; getCaption still returns head, so the declarations
        // stay available.
        return headerOnly ? null : body;
    }

    @Override
    public String getCaption() {
        return head;
    }

    @Override
    public String[] getOptions() {
        return textures;
    }

    @Override
    public int getType() {
        // Every effect reports unit 3, whether or not it brings any textures.
        return EFFECT_TEXTURE_UNIT;
    }
}
