package com.velsavex.corephoto.layer;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.gpu.filter.PingPongFilter;
import com.velsavex.corephoto.ui.helper.EditorPartHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ping-pong filter that samples its image through a flip-then-rotate shader. It keeps the image
 * path and a list of source entries alongside it.
 */
public class FlipRotateLayer extends PingPongFilter {
    /**
     * The shader mirrors the coordinates first, then rotates them about the centre (0.5, 0.5). At
     * angle 0 this gives coordX=xx and coordY=yy. flipH and flipV are expected to be 0 or 1.
     */
    private static String flipRotateShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n"
            + ShaderCode.INPUT_UNIFORMS + ShaderCode.HEAD_PLACEHOLDER + ShaderCode.COORD_FUNCS_PLAIN +
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    private String imagePath;
    private List<EditorPartHelper.SourceEntry> textures;
    private volatile boolean imageChanged;

    public FlipRotateLayer(String path, int textureUnitId, int method) {
        super(path, 0, textureUnitId, method);
        imagePath = path;
        textures = new ArrayList<>();

    }

    @Override
    public void loadImage(int width, int height) {
        super.loadImage(width, height);
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The layer shows the new file from its next draw on; the file is loaded on the GL thread.
     */
    public void setImagePath(String path) {
        this.imagePath = path;
        super.setImagePath(path);
        imageChanged = true;
    }

    public List<EditorPartHelper.SourceEntry> getTextures() {
        return textures;
    }

    /**
     * The layer counts as loaded once the parent has uploaded its image texture.
     */
    public boolean isLoaded() {
        return imageTextureId != -1;
    }

    /**
     * A new image file is loaded first and fitted to the layer's size from scratch. A layer with
     * no image draws nothing.
     */
    @Override
    public void draw() {
        if (imageChanged) {
            imageChanged = false;
            reload();
            setFirstLoad(true);
            setDisplaySize((int) displayWidth, (int) displayHeight);
        }
        if (isLoaded()) {
            super.draw();
        }
    }

    @Override
    protected String getFragmentSource() {
        return flipRotateShader;
    }
}
