/*
 * Turns each pixel grey using a weighted sum of its channels, so pure red (1, 0, 0) becomes grey
 * 0.299.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 1, "Mono".
 */
public class BuiltInEffect1 extends EffectItem {
    public BuiltInEffect1() {
        super("Mono", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  texel = vec3(g); }\n");
    }
}
