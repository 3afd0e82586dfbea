/*
 * Converts each pixel to grey, then steepens it with smoothstep: grey at or below 0.2 goes black,
 * grey at or above 0.8 goes white, and 0.5 stays 0.5.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 11, "Noir".
 */
public class BuiltInEffect11 extends EffectItem {
    public BuiltInEffect11() {
        super("Noir", null,
                "{ float g = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "  texel = vec3(smoothstep(0.2, 0.8, g)); }\n");
    }
}
