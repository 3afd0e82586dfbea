/*
 * Replaces each pixel with a tone between two fixed colours, chosen by its grey value: grey 0
 * gives (0.15, 0.1, 0.4) and grey 1 gives (1, 0.85, 0.3).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 15, "Duotone".
 */
public class BuiltInEffect15 extends EffectItem {
    public BuiltInEffect15() {
        super("Duotone", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  texel = mix(vec3(0.15, 0.1, 0.4), vec3(1.0, 0.85, 0.3), g); }\n");
    }
}
