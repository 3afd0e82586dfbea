/*
 * Keeps the placement of an image on a display: its center offset from the display center in
 * pixels, its scale and rotation, and how it is fitted. setDisplaySize refits the image and then
 * resets or reapplies the transform. Touches pass through applyTouch to applyTransform, which
 * snaps to edges, rejects moves that would leave less than 80 px on screen, and updates the hit
 * box that containsPoint reads. updateMatrix turns this state into the model matrix used by
 * subclasses' draw, and the fit modes overwrite imageWidth and imageHeight with the fitted size,
 * so later math works in displayed pixels.
 */
package com.velsavex.corephoto.overlay.gl;

import android.opengl.Matrix;

import com.velsavex.corephoto.render.touch.TouchDispatcher.TransformOutput;

abstract public class Overlay{
	//fit mode
	public static final int DRAW_CENTER_INSIDE = 0;
	public static final int DRAW_CENTER_FILL = 1;
	public static final int IMAGE_SOURCE_FILE = 0;
	public static final int IMAGE_SOURCE_ASSET = 1;
	public static final int IMAGE_SOURCE_NONE = 2;

	//location with respect to center
	protected float centerX;
	protected float centerY;
	protected float scaleY;
	protected float scaleX;

	//original size
	protected float imageWidth;
	protected float imageHeight;

    /**
     * Fitted size divided by display size on each axis; scales the unit quad in updateMatrix.
     */
    protected float widthRatio;
    protected float heightRatio;

	//size for display
	protected float displayWidth;
	protected float displayHeight;
	protected float rotation;
    protected float[] matrix = new float[16];
    protected float[] matrixCopy = new float[16];
    protected float[] rotationMatrix = new float[16];

	
	protected String imagePath;
	protected int imageSource;

	protected boolean enableTranslate;
	protected boolean enableRotate;
	protected boolean enableScale;
	/**
	 * When set, the next refreshPosition resets center, scale and rotation.
	 */
	protected boolean firstLoad;
	/**
	 * Hit box in center-relative pixels, updated by applyTransform.
	 */
	protected float minX;
	protected float maxX;
	protected float minY;
	protected float maxY;


	/**
	 * Crop offsets and fill sizes in texture coordinates, set only by the crop modes.
	 */
	protected float texOffsetX;
	protected float texOffsetY;
	protected float fillWidth;
	protected float fillHeight;
	protected int drawMode;
	protected boolean cropMode;
	protected boolean enableSnap;

    //constructor
    public Overlay(String imagePath, int imgSrc, int drawMode) {
        this.imagePath = imagePath;
        this.imageSource = imgSrc;
        this.drawMode = drawMode;
        enableTranslate = true;
        enableRotate = true;
        enableScale = true;
        enableSnap = true;
        texOffsetY = 0f;
        texOffsetX = 0f;
        fillHeight = 1f;
        fillWidth = 1f;
        heightRatio = 1f;
        widthRatio = 1f;
        scaleY = 1.0f;
        scaleX = 1.0f;
        firstLoad = true;
    }
	
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	//implement when loading differently
	public void loadImage(int displayWidth, int displayHeight) {

    }
	
	public void unload() {

    }
	
	//recalculate bounding box
	public void setDisplaySize(int displayWidth, int displayHeight) {
		// Sizes that are zero or negative are ignored and the previous display size is kept.
		if ( displayWidth > 0 && displayHeight > 0 ) {
			this.displayWidth = displayWidth;
			this.displayHeight = displayHeight;

			fitImage();
			//bounds
			refreshPosition();
		}
	}

	protected void fitImage(){
		// Guards the divisions below: if any size is zero, both ratios return to 1 and the sizes
		// are left as they are.
		if(imageWidth == 0 || imageHeight ==
				0 || displayHeight == 0 || displayWidth == 0){
			heightRatio = 1.0f;
			widthRatio = 1.0f;
			return;
		}
		// Center-inside fits within the display and center-fill covers it. The crop variants shift
		// texture coordinates instead of resizing, and any other mode stretches.
		if(drawMode == DRAW_CENTER_INSIDE) {
            if(cropMode) {
                cropInside();
            }else {
                fitInside();
            }
		}else if(drawMode == DRAW_CENTER_FILL){
            if(cropMode) {
                cropOutside();
            }else {
                fitOutside();
            }
		}else{
            fitStretch();
		}
	}

    /**
     * image will be exactly the size of screen or inside screen
     */
    private void fitInside() {
        // Keeps the aspect ratio and fits the whole image: on 1080×1920 a 4000×3000 image has
        // 1920/1080 ≥ 3000/4000, so it becomes 1080×810 with widthRatio 1 and heightRatio
        // 0.421875. Refitting the result gives the same size.
        float nW, nH;
        if(displayHeight>=displayWidth){
            if(displayHeight/displayWidth >= imageHeight/imageWidth){
                nW = displayWidth;
                nH = nW * imageHeight / imageWidth;
            }else{
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }
        }else{
            if(displayWidth/displayHeight >= imageWidth/imageHeight){
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }else{
                nW = displayWidth;
                nH = nW *imageHeight / imageWidth;
            }
        }
        widthRatio = nW/displayWidth;
        heightRatio = nH/displayHeight;

        imageWidth = nW;
        imageHeight = nH;
    }

    //exactly the opposite
    private void fitOutside() {
        // The same example gives 2560×1920, with heightRatio 1 and widthRatio about 2.37, so the
        // sides extend past the display.
        float nW, nH;

        if(displayHeight >= displayWidth) {
            if (displayHeight / displayWidth >= imageHeight / imageWidth) {
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            } else {
                nW = displayWidth;
                nH = nW * imageHeight / imageWidth;
            }
        }else{
            if(displayWidth/displayHeight >= imageWidth/imageHeight){
                nW = displayWidth;
                nH = nW *imageHeight / imageWidth;
            }else{
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }
        }

        widthRatio = nW/displayWidth;
        heightRatio = nH/displayHeight;

        imageWidth = nW;
        imageHeight = nH;
    }
    //same sizing as fit inside, applied to the texture offsets
    private void cropInside() {
        // Sizes as fitInside does but leaves the image size and ratios alone; fill is display size
        // over fitted size. 1080×810 gives fillWidth 1, fillHeight about 2.37 and texOffsetY about
        // -0.685.
        float nW, nH;
        if(displayHeight>=displayWidth){
            if(displayHeight/displayWidth >= imageHeight/imageWidth){
                nW = displayWidth;
                nH = nW * imageHeight / imageWidth;
            }else{
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }
        }else{
            if(displayWidth/displayHeight >= imageWidth/imageHeight){
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }else{
                nW = displayWidth;
                nH = nW *imageHeight / imageWidth;
            }
        }

        fillWidth = displayWidth/nW;
        fillHeight = displayHeight/nH;
        texOffsetX = (1.0f - fillWidth)/2f;
        texOffsetY = (1.0f - fillHeight)/2f;
    }

    private void cropOutside() {
        // From the 2560×1920 cover size, fillWidth is 1080/2560 = 0.421875 and texOffsetX is (1 -
        // 0.421875)/2 = 0.2890625, so the middle strip is sampled; y keeps 1 and 0.
        float nW, nH;

        if(displayHeight >= displayWidth) {
            if (displayHeight / displayWidth >= imageHeight / imageWidth) {
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            } else {
                nW = displayWidth;
                nH = nW * imageHeight / imageWidth;
            }
        }else{
            if(displayWidth/displayHeight >= imageWidth/imageHeight){
                nW = displayWidth;
                nH = nW *imageHeight / imageWidth;
            }else{
                nH = displayHeight;
                nW = nH * imageWidth / imageHeight;
            }
        }

        fillWidth = displayWidth/nW;
        fillHeight = displayHeight/nH;
        texOffsetX = (1.0f - fillWidth)/2f;
        texOffsetY = (1.0f - fillHeight)/2f;
    }

    protected void fitStretch(){
        // Unlike the fit modes, it keeps the image size and sets only the ratios; a 540×960 image
        // on 1080×1920 gets 0.5 and 0.5.
        widthRatio = imageWidth / displayWidth;
        heightRatio = imageHeight / displayHeight;
    }

	//reset to original position
	public void reset() {
		firstLoad = true;
		refreshPosition();
	}
	
	protected void updateMatrix(){

        //model matrix here:
        Matrix.setIdentityM(matrix, 0);
        if(enableTranslate) {
            // Clip-space y grows upward, so a positive centerY moves the image down.
            Matrix.translateM(matrix, 0, 2 * centerX / displayWidth, -2 * centerY / displayHeight, 0f);
        }

        if(enableRotate) {
          // Converts radians to degrees about -z. The product is translate × rotate × scale, so
          // the image turns about its own center.
          Matrix.setRotateM(rotationMatrix, 0,
                  (float) ((rotation * 180) / Math.PI), 0, 0, -1f);
          matrixCopy = matrix.clone();
          Matrix.multiplyMM(matrix, 0, matrixCopy, 0, rotationMatrix, 0);
        }

        if(enableScale) {
            // The user scale is multiplied by the fit ratio, so scale 1 shows the fitted size.
            Matrix.scaleM(matrix, 0, scaleX*widthRatio, scaleY*heightRatio, 1f);
        }
    }

    /**
     * On first load it starts from center, scale 1 and rotation 0 and clears the flag. Otherwise
     * it reapplies the current center and scale with a touch count of 0, so snapping and bounds
     * are checked again and both values are committed.
     */
    protected void refreshPosition() {
        float cx, cy, scx, scy;
        if (firstLoad) {
            cx = 0;
            cy = 0;
            scx = 1;
            scy = 1;
            firstLoad = false;
            rotation = 0.0f;
        }else {
            cx = centerX;
            cy = centerY;
            scx = scaleX;
            scy = scaleY;
        }

		applyTransform(cx, cy, scx, scy, rotation, 0);
    }

	/**
	 * used when apply touch
	 * @param newImgPosAndScale
	 * @param mUIMode
	 * @param numOfTouchPoints
	 */
	public boolean applyTouch(TransformOutput newImgPosAndScale, int mUIMode, int numOfTouchPoints) {
		// Bit value 2 of mUIMode selects separate x and y scales; otherwise the single scale goes
		// to both axes.
		return applyTransform(newImgPosAndScale.getCenterX(),
                newImgPosAndScale.getCenterY(),
                (mUIMode&2)!=0?newImgPosAndScale.getScaleX():newImgPosAndScale.getScale(),
                (mUIMode&2)!=0?newImgPosAndScale.getScaleY():newImgPosAndScale.getScale(),
                newImgPosAndScale.getRotation(),
                numOfTouchPoints);
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param scaleW
	 * @param scaleH
	 * @param rotation
	 * @param numOfTouchPoints
	 * @return false if the image would leave the display area
	 */
    protected boolean applyTransform(float x, float y, float scaleW, float scaleH, float rotation, int numOfTouchPoints) {
        //snap
        if(enableSnap){
            // Edges of the scaled image, relative to the display center.
            float rX = x + imageWidth * scaleW / 2f;
            float rY = y + imageHeight * scaleH / 2f;
            float lX = x - imageWidth * scaleW / 2f;
            float lY = y - imageHeight * scaleH / 2f;

            // An edge within 20 px of a display edge snaps onto it, left before right and top
            // before bottom; on a 1080-wide display a left edge at -530 is 10 px from -540 and
            // moves there.
            if (Math.abs(displayWidth / 2f + lX) < 20) {
                x = -displayWidth / 2f + imageWidth * scaleW / 2f;
            } else if (Math.abs(rX - displayWidth / 2f) < 20) {
                x = displayWidth / 2f - imageWidth * scaleW / 2f;
            }

            if (Math.abs(displayHeight / 2f + lY) < 20) {
                y = -displayHeight / 2f + imageHeight * scaleH / 2f;
            } else if (Math.abs(rY - displayHeight / 2f) < 20) {
                y = displayHeight / 2f - imageHeight * scaleH / 2f;
            }

            // snap the scale to the display size if close
            if(numOfTouchPoints == 2) {
                float width = imageWidth * scaleW;
                float height = imageHeight * scaleH;
                if(Math.abs(width - displayWidth) < 30) {
                    scaleH = scaleW = displayWidth/imageWidth;
                }else if(Math.abs(height - displayHeight) < 30) {
                    scaleH = scaleW = displayHeight/imageHeight;
                }

                // The int cast truncates toward zero, so only angles slightly past a multiple of
                // π/2 snap down onto it: 1.62 snaps to about 1.5708, but 1.55 does not.
                if(Math.abs(rotation % (Math.PI/2)) <= 0.08 ) {
                    rotation = (float) ((int)(rotation/(Math.PI/2))*Math.PI/2);
                }
                // Rotation is stored only in this branch, and before the bounds check below.
                this.rotation = rotation;
            }
        }

        //detect whether the image is still within the boundary
        float w2 = imageWidth / 2f;
        float h2 = imageHeight / 2f;
        float newMinX = x - (w2 * scaleW);
        float newMinY = y - (h2 * scaleH);
        float newMaxX = x + (w2 * scaleW);
        float newMaxY = y + (h2 * scaleH);

        if ( newMinX > displayWidth / 2f - 80 ) {
            return false;
        }
        if ( newMaxX < 80 - displayWidth / 2f ) {
            return false;
        }
        if ( newMinY > displayHeight / 2f - 80 ) {
            return false;
        }
        if ( newMaxY < 80 - displayHeight / 2f ) {
            return false;
        }

        // One finger only moves, two fingers only scale, and any other count, such as 0 from
        // refreshPosition, sets both.
        if(numOfTouchPoints == 1) {
            centerX = x;
            centerY = y;
        }else if(numOfTouchPoints == 2){
            //no changes, only scale and rotate
            this.scaleX = scaleW;
            this.scaleY = scaleH;
        }else {
            this.centerX = x;
            this.centerY = y;
            this.scaleX = scaleW;
            this.scaleY = scaleH;
        }

        //update locations if not out of touch area, around the center as it now is
        minX = centerX - (w2 * scaleW);
        minY = centerY - (h2 * scaleH);
        maxX = centerX + (w2 * scaleW);
        maxY = centerY + (h2 * scaleH);

        return true;
    }
	
	/**
	 * Expects the point in the same center-relative pixels as the hit box.
	 */
	public boolean containsPoint(float screenX, float screenY) {
        return screenX >= minX &&
                screenX <= maxX &&
                screenY >= minY &&
                screenY <= maxY;
	}

	public abstract void draw();

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setCenterX(float centerX) {
		this.centerX =  centerX;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		// Ignored while rotation is disabled.
		if(enableRotate) {
			this.rotation = rotation;
		}
	}

	public float getWidthRatio() {
		return widthRatio;
	}

	public void setWidthRatio(float widthRatio) {
		this.widthRatio = widthRatio;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public float getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(float displayWidth) {
		this.displayWidth = displayWidth;
	}

	public float getDisplayHeight() {
		return displayHeight;
	}

	public void setDisplayHeight(float displayHeight) {
		this.displayHeight = displayHeight;
	}

	public void setRotateEnabled(boolean rotateEnabled) {
		enableRotate = rotateEnabled;
		// Disabling rotation also sets it to 0.
		if(!enableRotate){
			rotation = 0.0f;
		}
	}

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public int getDrawMode() {
        return drawMode;
    }
}
