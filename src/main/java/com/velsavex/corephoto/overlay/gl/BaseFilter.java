/*
 * Renders an overlay as a textured quad through a shader program built from a base fragment shader
 * plus code spliced in from CurveMeta operations. applyOperations assembles and links the program
 * and, when asked, loads each operation's asset textures into textureMap keyed by texture unit.
 * initBuffers must run on the GL thread before draw, since it creates the vertex and index buffers
 * and rebuilds the program. draw uses the program, lets bindUniforms bind textures and uniforms,
 * applies the matrix from updateMatrix and draws two triangles. loadImage loads the image texture,
 * and prepare can read the image size earlier without GL.
 */
package com.velsavex.corephoto.overlay.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BaseFilter extends Overlay {
    /**
     * Two triangles, 0-1-2 and 0-2-3, cover the quad in VERTICES.
     */
    private final short INDICES[] = {0, 1, 2, 0, 2, 3};
    /**
     * Corners of the whole clip-space square in the order top-left, bottom-left, bottom-right,
     * top-right; the model matrix scales and moves it.
     */
    private static float VERTICES[] = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f,
    };
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    protected int textureUnit;
    /**
     * Maps a texture unit index to a GL texture name; bindUniforms binds each entry to its unit.
     */
    protected SparseArray<Integer> textureMap;
    /**
     * -1 until a program is built, 0 after a failed link.
     */
    protected int programId;

    protected float alpha;
    protected int imageTextureId;
    /**
     * Flip flags are 0 or 1, passed to the shader as flipH and flipV.
     */
    protected float flipHorizontal;
    protected float flipVertical;
    /**
     * Radians, changed in steps of π/2 by rotate90 and sent to the shader; separate from the touch
     * rotation in Overlay.
     */
    protected float angle;
    /**
     * Bitmap size as loaded, before fitting; rotate90 derives the rotated bounding box from it.
     */
    protected float originalWidth;
    protected float originalHeight;
    protected CurveMeta operations[];

    //constructor
    public BaseFilter() {
        this("", IMAGE_SOURCE_NONE, -1, DRAW_CENTER_FILL);
    }
    public BaseFilter(
            String imagePath,
            int imgSrc,
            int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, drawMode);
        textureUnit = textureUnitId;
        textureMap = new SparseArray<Integer>();
        programId = -1;
        alpha = 1.0f;
        imageTextureId = -1;
        flipHorizontal = 0.0f;
        flipVertical = 0.0f;
        angle = 0;
    }

    public BaseFilter(String imagePath, int textureUnitId) {
        this(imagePath, IMAGE_SOURCE_FILE, textureUnitId, DRAW_CENTER_FILL);
    }

    /**
     * set operations will delete existed old texture!
     * @param operations
     */
    public void setOperations(CurveMeta... operations) {
        applyOperations(true, operations);
    }

    /**
     * Stores the operations, drops the previous textures, and appends each non-null operation's
     * caption to the shader head and its hint to the body before compiling and linking a new
     * program. With isLoadTexture false, textureMap is emptied without deleting any GL textures
     * and no textures are loaded, so only the program is rebuilt.
     */
    public void applyOperations(boolean isLoadTexture, CurveMeta... operations) {
        this.operations = operations;
        String shaderHeader = "";
        String shaderContent = "";

        //release old textures
        if (isLoadTexture) {
            // Frees the previous operation textures before the new ones take their units.
            releaseTextures();
        }else {
            textureMap.clear();
        }

        if( operations!=null ) {
            for(CurveMeta op : operations) {
                if(op != null) {
                    if (op.getCaption() != null) {
                        shaderHeader += op.getCaption();
                    }
                    if (op.getHint() != null) {
                        shaderContent += op.getHint();
                    }

                    if (isLoadTexture && op.getOptions() != null) {
                        loadOperationTextures(op);
                    }
                }
            }
        }

        String fragmentSource = getFragmentSource();

        //update the head and body
        fragmentSource = fragmentSource.replace( ShaderCode.HEAD_PLACEHOLDER, shaderHeader );
        fragmentSource = fragmentSource.replace(ShaderCode.BODY_PLACEHOLDER, shaderContent);

        String vertexSource = getVertexSource();
        int vertexShader = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        // The old program is deleted only on the texture-loading path; with isLoadTexture false
        // the id is simply overwritten.
        if (isLoadTexture && programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        // Attached shaders are only flagged for deletion, and GL frees them together with the
        // program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // After a failed link programId is 0, so draw then calls glUseProgram(0).
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Logger.logError("OpenGLOverlay", "Linking Error\n\tLog: " + GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Uploads each option, taken as an asset bitmap name, counting keys up from the operation's
     * type; type 2 with three options fills units 2, 3 and 4. Loading stops at the first upload
     * that returns -1, leaving later options out, and every bitmap is recycled after its upload.
     */
    protected void loadOperationTextures(CurveMeta curveMeta) {
        int startTextId = curveMeta.getType();
        String[] options = curveMeta.getOptions();
        int i = 0;
        for(String bmName : options) {
            Bitmap bm = AppUtils.getInstance().loadAssetBitmap(bmName);
            int textId = startTextId + (i++);
            int texturePointer = GlUtils.loadTexture(bm);
            if (texturePointer == -1) {
                bm.recycle();
                break;
            } else {
                textureMap.put(textId, texturePointer);
                bm.recycle();
            }
        }
    }

    /**
     * Deletes every texture in the map in one GL call, then empties it; an empty map does nothing.
     */
    private void releaseTextures() {
        if(textureMap.size() > 0) {
            int uTextureHandles[] = new int[textureMap.size()];
            for (int i=0; i<textureMap.size(); i++) {
                int texturePointer = textureMap.valueAt(i);
                uTextureHandles[i] = texturePointer;
            }
            GLES20.glDeleteTextures(uTextureHandles.length, uTextureHandles, 0);
            textureMap.clear();
        }
    }

    @Override
    public void draw() {
        // vertexBuffer and indexBuffer come from initBuffers, which must have run first.
        GLES20.glUseProgram(programId);

        // Uniforms come after glUseProgram because glUniform writes to the current program.
        bindUniforms();
        int mPositionHandle = GLES20.glGetAttribLocation(programId, "vPosition");

        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // A stride of 8 bytes is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);

        int mMVPMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");

        // Subclasses override updateMatrix to change placement; the result goes to uMVPMatrix.
        updateMatrix();

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, matrix, 0);

        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT,
                indexBuffer);


        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle);

        GLES20.glUseProgram(0);
    }

    /**
     * Binds each textureMap entry to its unit, then the loaded image on textureUnit, and sets all
     * sampler and layout uniforms.
     */
    protected void bindUniforms() {
        if(textureMap.size() > 0) {
            for(int i=0; i<textureMap.size(); i++) {
                int textId = textureMap.keyAt(i);
                int texturePointer = textureMap.valueAt(i);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textId);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturePointer);
            }
        }

        if ( imageTextureId != -1 ) {
            GLES20.glActiveTexture(textureUnit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        }

        // Samplers 1 to 7 are fixed to units 1 to 7 to match textureMap keys. A uniform missing
        // from the shader has location -1, and GL ignores calls on it.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture7"), 7);

        // Crop offsets and fill sizes from Overlay, in texture coordinates.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sX"), texOffsetX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sY"), texOffsetY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fW"), fillWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fH"), fillHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), flipHorizontal);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), flipVertical);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "angle"), angle);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha);
    }

    /**
     * Fills direct buffers in native byte order, 4 bytes per float and 2 per short, as GL reads
     * them. It then rebuilds the program without loading textures, which also empties textureMap,
     * so textures must be supplied again afterwards, for example through setTextureMap.
     */
    public void initBuffers() {
        ByteBuffer vbb = ByteBuffer.allocateDirect(VERTICES.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(VERTICES);
        vertexBuffer.position(0);

        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(INDICES.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(INDICES);
        indexBuffer.position(0);

        applyOperations(false, operations);
    }

    /**
     * Reads the size of a file image without decoding it, so the overlay has a size before its
     * texture is loaded on the GL thread. Needs no GL context.
     */
    public void prepare() {
        if (imageSource == IMAGE_SOURCE_FILE && imagePath != null && !"".equals(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // If decoding fails, outWidth and outHeight are not positive and the previous size is
            // kept.
            if (options.outWidth > 0 && options.outHeight > 0) {
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            }
        }
    }

    @Override
    public void loadImage(int displayWidth, int displayHeight) {
        // File images go through loadScaledBitmap with the display size, asset images load as they
        // are, and other sources load nothing. The bitmap's own size becomes both the current and
        // the original size, and the bitmap is recycled after upload.
        if( imagePath != null && !"".equals(imagePath) ) {
            Logger.logDebug("OpenGLOverlay", "load(): imagePath:" + imagePath);
            Bitmap tmp =
                    null;
            if( imageSource == IMAGE_SOURCE_FILE ) {
                tmp = AppUtils.loadScaledBitmap(imagePath, displayWidth, displayHeight);
            }else if( imageSource == IMAGE_SOURCE_ASSET ) {
                tmp = AppUtils.getInstance().loadAssetBitmap(imagePath);
            }

            if( tmp != null ) {
                imageWidth = tmp.getWidth();
                imageHeight = tmp.getHeight();

                originalWidth = imageWidth;
                originalHeight = imageHeight;

                imageTextureId = GlUtils.loadTexture(tmp);

                tmp.recycle();
            }
        }
    }

    @Override
    public void unload() {
        Logger.logDebug("OpenGLOverlay", "unload()");
        if ( imageTextureId != 0 ) {
            int[] textures = new int[1];
            textures[0] = imageTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
        }
    }

    protected String getFragmentSource(){
        return ShaderCode.FRAGMENT_SHADER_2D;
    }

    protected String getVertexSource(){
        return ShaderCode.VERTEX_SHADER;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void toggleFlipHorizontal() {
        // Switches between 0 and 1; any other starting value becomes 1.
        flipHorizontal = flipHorizontal==1.0f?0.0f:1.0f;
    }

    public void toggleFlipVertical() {
        flipVertical = flipVertical==1.0f?0.0f:1.0f;
    }

    /**
     * @return 1 when the image is mirrored left to right, else 0
     */
    public float getFlipX() {
        return flipHorizontal;
    }

    public void setFlipX(float flipX) {
        flipHorizontal = flipX;
    }

    /**
     * @return 1 when the image is mirrored top to bottom, else 0
     */
    public float getFlipY() {
        return flipVertical;
    }

    public void setFlipY(float flipY) {
        flipVertical = flipY;
    }

    /**
     * Adds π/2, wraps below 2π, resets the position, then sets the size to the bounding box of the
     * original size at the new angle and refits. For 400×300 at π/2 the cos term is about 0 and
     * sin is 1, which gives 300×400.
     */
    public void rotate90() {
        angle += Math.PI/2;
        angle = (float)(angle%(2*Math.PI));
        reset();
        //exchange width and height
        imageWidth = (float)((originalWidth*Math.abs(Math.cos(angle)))+(originalHeight*Math.abs(Math.sin(angle))));
        imageHeight = (float)((originalWidth*Math.abs(Math.sin(angle)))+(originalHeight*Math.abs(Math.cos(angle))));
        fitImage();
    }

    /**
     * Returns the live map, not a copy.
     */
    public SparseArray<Integer> getTextureMap() {
        return textureMap;
    }

    /**
     * Copies entries into the existing map so that references from getTextureMap stay valid;
     * clearing first drops keys not in the argument.
     */
    public void setTextureMap(SparseArray<Integer> textureMap) {
        this.textureMap.clear();
        for(int i=0; i<textureMap.size(); i++) {
            this.textureMap.put(textureMap.keyAt(i), textureMap.valueAt(i));
        }
    }
}
