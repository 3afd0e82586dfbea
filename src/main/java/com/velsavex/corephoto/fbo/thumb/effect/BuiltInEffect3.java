/*
 * Raises red by 10% and cuts blue by 15%, then clamps, so white becomes (1, 1, 0.85).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 3, "Warm".
 */
public class BuiltInEffect3 extends EffectItem {
    public BuiltInEffect3() {
        super("Warm", null,
                "{ texel = clamp(texel * vec3(1.10, 1.0, 0.85), 0.0, 1.0); }\n");
    }
}
