/*
 * Replaces each channel with one minus itself, so 0.2 becomes 0.8.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 9, "Invert".
 */
public class BuiltInEffect9 extends EffectItem {
    public BuiltInEffect9() {
        super("Invert", null,
                "{ texel = 1.0 - texel; }\n");
    }
}
