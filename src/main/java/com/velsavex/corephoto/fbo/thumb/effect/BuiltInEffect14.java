/*
 * Rounds each channel to the nearest quarter, leaving five levels; 0.3 becomes 0.25 and 0.4
 * becomes 0.5.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 14, "Poster".
 */
public class BuiltInEffect14 extends EffectItem {
    public BuiltInEffect14() {
        super("Poster", null,
                "{ texel = floor(texel * 4.0 + 0.5) / 4.0; }\n");
    }
}
