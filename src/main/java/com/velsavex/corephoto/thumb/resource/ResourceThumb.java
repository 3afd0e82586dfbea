/*
 * Two ways to build a resource-backed option, with a number or with a text. The field not given
 * keeps its default, 0 or null.
 */
package com.velsavex.corephoto.thumb.resource;

import android.content.res.Resources;

public class ResourceThumb extends ResourceThumbSource {

    public ResourceThumb(int drawableId, int value, Resources resources) {
        this.drawableId = drawableId;
        this.value = value;
        this.resources = resources;
    }

    public ResourceThumb(int drawableId, String text, Resources resources) {
        this.drawableId = drawableId;
        this.text = text;
        this.resources = resources;
    }
}
