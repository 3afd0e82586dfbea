/*
 * Stretches each channel by 1.35 about 0.5 and clamps; 0.2 becomes 0.095, and values below about
 * 0.13 go to 0.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 7, "Contrast".
 */
public class BuiltInEffect7 extends EffectItem {
    public BuiltInEffect7() {
        super("Contrast", null,
                "{ texel = clamp((texel - 0.5) * 1.35 + 0.5, 0.0, 1.0); }\n");
    }
}
