/*
 * Darkens each pixel by its squared distance from the centre: the factor is 1 at the centre, 0.6
 * at an edge midpoint and 0.2 in a corner.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 16, "Vignette".
 */
public class BuiltInEffect16 extends EffectItem {
    public BuiltInEffect16() {
        super("Vignette", null,
                "{ vec2 d = textureCoordinate - 0.5;\n" +
                "  texel = texel * clamp(1.0 - 1.6 * dot(d, d), 0.0, 1.0); }\n");
    }
}
