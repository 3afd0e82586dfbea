/*
 * Moves each pixel 30% toward a colour picked by its grey value on a ramp from dark teal to
 * orange, so black ends at (0, 0.105, 0.12).
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 13, "Teal".
 */
public class BuiltInEffect13 extends EffectItem {
    public BuiltInEffect13() {
        super("Teal", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  texel = mix(texel, mix(vec3(0.0, 0.35, 0.4), vec3(1.0, 0.6, 0.3), g), 0.3); }\n");
    }
}
