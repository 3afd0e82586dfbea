/*
 * Pushes each colour 30% further from its grey, stretches contrast by 1.25 about 0.5 and clamps,
 * then darkens toward the rim by one minus twice the squared distance from the centre, which
 * reaches 0 exactly at the corners.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 17, "Lomo".
 */
public class BuiltInEffect17 extends EffectItem {
    public BuiltInEffect17() {
        super("Lomo", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  vec2 d = textureCoordinate - 0.5;\n" +
                "  texel = clamp((mix(vec3(g), texel, 1.3) - 0.5) * 1.25 + 0.5, 0.0, 1.0);\n" +
                "  texel = texel * clamp(1.0 - 2.0 * dot(d, d), 0.0, 1.0); }\n");
    }
}
