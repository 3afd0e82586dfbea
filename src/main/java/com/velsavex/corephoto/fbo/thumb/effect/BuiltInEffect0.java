/*
 * Passes null for both caption and statements, so the effect adds no shader code and leaves pixels
 * unchanged.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * Built-in effect 0, "Normal": leaves the picture unchanged.
 */
public class BuiltInEffect0 extends EffectItem {
    public BuiltInEffect0() {
        super("Normal", null, null);
    }
}
