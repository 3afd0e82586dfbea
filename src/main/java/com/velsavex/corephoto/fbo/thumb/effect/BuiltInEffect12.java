/*
 * Raises red, lowers green and blue, adds a slight red and blue lift, then clamps; black becomes
 * (0.05, 0, 0.02) and white (1, 0.9, 0.97).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 12, "Rose".
 */
public class BuiltInEffect12 extends EffectItem {
    public BuiltInEffect12() {
        super("Rose", null,
                "{ texel = clamp(texel * vec3(1.10, 0.90, 0.95) + vec3(0.05, 0.0, 0.02), 0.0, 1.0); }\n");
    }
}
