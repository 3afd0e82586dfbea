/*
 * Cuts red by 12% and raises blue by 12%, then clamps, so white becomes (0.88, 1, 1).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 4, "Cool".
 */
public class BuiltInEffect4 extends EffectItem {
    public BuiltInEffect4() {
        super("Cool", null,
                "{ texel = clamp(texel * vec3(0.88, 1.0, 1.12), 0.0, 1.0); }\n");
    }
}
