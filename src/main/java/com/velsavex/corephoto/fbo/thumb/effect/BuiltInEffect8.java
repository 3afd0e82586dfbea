/*
 * Multiplies every channel by 1.2 and clamps, so any value above about 0.833 becomes 1.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 8, "Bright".
 */
public class BuiltInEffect8 extends EffectItem {
    public BuiltInEffect8() {
        super("Bright", null,
                "{ texel = clamp(texel * 1.2, 0.0, 1.0); }\n");
    }
}
