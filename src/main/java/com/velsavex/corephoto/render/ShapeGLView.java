/*
 * Shows a photo through a ShapeFilter scene, with an EffectFilter and a BlurFilter built from the
 * same image. Operations are sorted by their source type into background, shape and effect slots,
 * and all three are handed to the scene together each time. setBackground chooses the scene level:
 * 0.0 for a PatternThumbSource, 0.1 for any other pattern, 0.5 when color is -1 and 1.0 with a
 * color. Level 0.5 also turns on the blur pass in drawBackground and the blur update in
 * setBlurSplitV. Each frame draws the first overlay into framebuffer 0, then the blur if needed,
 * then the scene.
 */
package com.velsavex.corephoto.render;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.blur.BlurThumbSource;
import com.velsavex.corephoto.fbo.thumb.effect.EffectItem;
import com.velsavex.corephoto.thumb.pattern.PatternThumbSource;
import com.velsavex.corephoto.thumb.shape.ShapeThumbSource;
import com.velsavex.corephoto.fbo.editor.FboEditorGlView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.filter.shape.BlurFilter;
import com.velsavex.corephoto.render.filter.shape.EffectFilter;
import com.velsavex.corephoto.render.filter.shape.ShapeFilter;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;

public class ShapeGLView extends FboEditorGlView {

    private BlurFilter blurFilter;
    private EffectFilter effectFilter;


    private CurveMeta backgroundOp;
    private CurveMeta shapeOp;
    private CurveMeta effectOp;

    public ShapeGLView(Context context, OverlayListener callback) {
        super(context, callback);
        this.splitV = 0.80f;
        // splitV and renderMode are passed to the scene on every frame in drawBackground.
        renderMode = 7;
    }


    @Override
    public void commitEffect() {
        // Before addImages has made the effect filter, commit, revert, reload and the effect
        // setters do nothing.
        if (effectFilter != null) {
            effectFilter.commit();
            requestRender();
        }
    }

    @Override
    public void revertEffect() {
        if (effectFilter != null) {
            effectFilter.revert();
            requestRender();
        }
    }

    @Override
    public void reloadOverlay() {
        if (effectFilter != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    effectFilter.reload();
                    effectFilter.refresh((int) viewWidth, (int) viewHeight);
                    requestRender();
                }
            });

        }
    }


    @Override
    public void setEffect(Effect effect) {
        // Runs on the caller's thread and commits at once, unlike applyEffectAsync, which sets the
        // effect on the GL thread without committing.
        if (effectFilter != null) {
            effectFilter.setEffect(effect);
            effectFilter.commit();
        }
    }

    @Override
    public void applyEffectAsync(final Effect effect) {
        if (effectFilter != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        effectFilter.setEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        // A failing effect is only printed, and the previous frame state is kept.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void addImages(String... imagePaths) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                if (path != null) {
                    // Only the first non-null path is used: the method returns after adding it, so
                    // the effect filter sits at index 0 and the blur filter at index 1.
                    effectFilter = new EffectFilter(path, 0);
                    effectFilter.prepare();
                    imageOverlays.add(effectFilter);

                    blurFilter = new BlurFilter(path);
                    imageOverlays.add(blurFilter);
                    return;
                }
            }

        }

    }

    public void setBlurSplitV(final float splitV) {
        this.splitV = splitV;
        // splitV is always stored and reaches the scene on the next draw, while the blur filter is
        // updated only in blur mode, level 0.5.
        if (((ShapeFilter) scene).getLevel() == 0.5) {
            callback.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {

                    blurFilter.setSplit(splitV);
                    requestRender();
                    callback.hideBusyLayer();
                }
            });
        }
    }


    @Override
    public void setOperation(final CurveMeta... ops) {
        Logger.logDebug("ShapeGLSV", " setOperation: ");
        if (ops != null) {
            // Only ops[0] is examined. A type outside these three changes no slot, and each slot
            // keeps its previous value, so picking a shape keeps the chosen background and effect.
            if (ops[0] instanceof PatternThumbSource || ops[0] instanceof BlurThumbSource) {
                backgroundOp = ops[0];
            } else if (ops[0] instanceof ShapeThumbSource) {
                shapeOp = ops[0];
            } else if (ops[0] instanceof EffectItem) {
                effectOp = ops[0];
            }
        }
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    // Slots never set are passed as null.
                    scene.setOperations(new CurveMeta[]{backgroundOp, shapeOp, effectOp});
                    requestRender();
                    callback.hideBusyLayer();
                }
            }
        });

    }


    @Override
    public void setBackground(final CurveMeta pattern, int color) {
        if (pattern != null) {
            callback.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // setOperation queues its own event, so the level set below reaches the scene
                    // before this pattern does.
                    setOperation(pattern);
                    float pLevel = 0.0f;
                    if (!(pattern instanceof PatternThumbSource)) {
                        pLevel = 0.1f;
                    }
                    ((ShapeFilter) scene).setLevel(pLevel);
                    requestRender();
                    callback.hideBusyLayer();
                }
            });
        } else {
            // A color of -1 selects blur mode, level 0.5; any other value is used as a solid color
            // at level 1.0.
            if (color == -1) {
                ((ShapeFilter) scene).setLevel(0.5f);
            } else {
                ((ShapeFilter) scene).setColor(color);
                ((ShapeFilter) scene).setLevel(1.0f);
            }
            requestRender();
        }
    }

    @Override
    public void drawBackground() {

        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // render the first image into the framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(0));
        // This clear still uses the white set before the bind; the next line only sets the color
        // for later clears.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1, 1, 1, 1);
        // Index 0 is the effect filter from addImages, which must have run before the first frame.
        imageOverlays.get(0).draw();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (((ShapeFilter) scene).getLevel() == 0.5) {
            blurFilter.draw();
        }
        //draw image
        ((ShapeFilter) scene).setTexture(textureId);
        ((ShapeFilter) scene).setRenderMode(renderMode);
        ((ShapeFilter) scene).setSplit(splitV);
        scene.draw();


    }

    @Override
    protected void updateOverlayPositions() {
        super.updateOverlayPositions();
        // The scene is created in initRenderer and is not added to imageOverlays here, so it is
        // sized separately.
        scene.setDisplaySize((int) this.viewWidth, (int) this.viewHeight);
    }


    @Override
    public void initRenderer() {
        // Created before super.initRenderer, together with its buffers.
        scene = new ShapeFilter("", -1, 1, -1);
        scene.initBuffers();
        super.initRenderer();
    }

    @Override
    protected Overlay resolveOverlay(Overlay exclude, TouchPoint touchPoint) {
        Overlay overlay = exclude;
        if (overlay == null) {
            // With no other overlay hit, any touch goes to the effect filter, whatever the touch
            // point.
            overlay = imageOverlays.get(0);
        }
        return overlay;
    }


}
