/*
 * Applies a fixed sepia matrix in which each output channel is a weighted sum of all three input
 * channels, then clamps; white maps to (1, 1, 0.937) because red and green go past 1.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 2, "Sepia".
 */
public class BuiltInEffect2 extends EffectItem {
    public BuiltInEffect2() {
        super("Sepia", null,
                "{ texel = clamp(vec3(dot(texel, vec3(0.393, 0.769, 0.189)),\n" +
                "    dot(texel, vec3(0.349, 0.686, 0.168)),\n" +
                "    dot(texel, vec3(0.272, 0.534, 0.131))), 0.0, 1.0); }\n");
    }
}
