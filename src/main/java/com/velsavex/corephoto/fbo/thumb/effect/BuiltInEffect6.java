/*
 * Squeezes each channel into the range 0.12 to 0.92, so black becomes grey 0.12; for inputs in 0
 * to 1 the result never needs clamping.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 6, "Fade".
 */
public class BuiltInEffect6 extends EffectItem {
    public BuiltInEffect6() {
        super("Fade", null,
                "{ texel = texel * 0.8 + 0.12; }\n");
    }
}
