/*
 * Mixes a sepia-toned copy half and half with the original, scales the result by 0.9 and adds
 * 0.08, then clamps; black becomes grey 0.08 and white becomes about (1, 1, 0.95).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 10, "Vintage".
 */
public class BuiltInEffect10 extends EffectItem {
    public BuiltInEffect10() {
        super("Vintage", null,
                "{ vec3 s = vec3(dot(texel, vec3(0.393, 0.769, 0.189)),\n" +
                "    dot(texel, vec3(0.349, 0.686, 0.168)),\n" +
                "    dot(texel, vec3(0.272, 0.534, 0.131)));\n" +
                "  texel = clamp(mix(texel, s, 0.5) * 0.9 + 0.08, 0.0, 1.0); }\n");
    }
}
