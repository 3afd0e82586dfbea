/*
 * Builds an overlay-blend effect that samples one texture from an asset folder on the effect
 * texture unit and takes its thumbnail from the same folder.
 */
package com.velsavex.corephoto.fbo.thumb.effect;

/**
 * An effect whose look comes from the assets: the folder holds texture.jpg, which is laid over
 * the picture in overlay blend (dark parts of the texture darken, light parts lighten), and
 * thumb.jpg, its thumbnail.
 */
public class FxEffectItem extends EffectItem {
    private String assetFolder;

    public FxEffectItem(String name, String assetFolder) {
        // For each channel, step picks multiply below 0.5 and screen at or above it; an fx of 0.5
        // leaves the pixel unchanged, for example 0.25 stays 0.25.
        super(name, null,
                "{ vec3 fx = texture2D(inputImageTexture" + EFFECT_TEXTURE_UNIT + ", textureCoordinate).rgb;\n" +
                "  texel = mix(2.0 * texel * fx, 1.0 - 2.0 * (1.0 - texel) * (1.0 - fx), step(0.5, texel)); }\n");
        this.assetFolder = assetFolder;
        this.textures = new String[]{assetFolder + "/texture.jpg"};
    }

    @Override
    public String getSubtitle() {
        // This replaces the index-based path, so setIndex has no effect on the thumbnail.
        return assetFolder + "/thumb.jpg";
    }
}
