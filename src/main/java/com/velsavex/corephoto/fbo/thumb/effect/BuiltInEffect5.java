/*
 * Moves each pixel away from its own grey by half again and clamps; greys stay put, while (0.6,
 * 0.4, 0.4) becomes about (0.67, 0.37, 0.37).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 5, "Vivid".
 */
public class BuiltInEffect5 extends EffectItem {
    public BuiltInEffect5() {
        super("Vivid", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  texel = clamp(mix(vec3(g), texel, 1.5), 0.0, 1.0); }\n");
    }
}
