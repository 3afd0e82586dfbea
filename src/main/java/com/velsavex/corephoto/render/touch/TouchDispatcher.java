/*
 * Converts MotionEvents into a new centre, scale and rotation for a dragged overlay, always
 * measured from the state recorded by the last begin call. begin must run when a gesture starts
 * and whenever the finger count changes. It stores up to two finger positions and the overlay's
 * transform. move compares the current fingers with those and fills one shared TransformOutput.
 * Because that same object comes back from every move, a caller must read it before the next call.
 */
package com.velsavex.corephoto.render.touch;

import android.view.MotionEvent;

/**
 * Turns the fingers on a view into a transform of the overlay being dragged. Transforms are in
 * pixels relative to the view centre, with y pointing down, as Overlay keeps them; angles are in
 * radians, clockwise on screen. Touch points are in view pixels from the top left corner.
 */
public class TouchDispatcher {
    // the gesture start: finger positions and the overlay state they act on
    private float startX0, startY0, startX1, startY1;
    /**
     * 0, 1 or 2: the fingers kept by begin, capped at two. It picks the branch move takes and is
     * passed on in every TouchPoint.
     */
    private int pointerCount;
    private float startCenterX, startCenterY;
    private float startScaleX, startScaleY;
    private float startRotation;

    /**
     * Reused by every move call rather than allocated per event.
     */
    private final TransformOutput output = new TransformOutput();

    /**
     * @return where the first finger of the event is, in view pixels
     */
    public TouchPoint getTouchPoint(MotionEvent event) {
        // Reads pointer index 0 whatever begin picked; the count is the one from the last begin.
        return new TouchPoint(event.getX(0), event.getY(0), pointerCount);
    }

    /**
     * Starts a gesture from the fingers now down; called again whenever a finger is added or
     * lifted, so the transform carries on from the overlay's current state.
     */
    public void begin(MotionEvent event, int liftedIndex, float centerX, float centerY, float scaleX, float scaleY, float rotation) {
        // Pointer indices of the kept fingers, in event order.
        int[] index = new int[2];
        pointerCount = 0;
        // liftedIndex skips the finger going up, which an up event still lists; a value matching
        // no pointer, such as -1, keeps them all. Fingers past the second are ignored.
        for (int i = 0; i < event.getPointerCount() && pointerCount < 2; i++) {
            if (i != liftedIndex) {
                index[pointerCount++] = i;
            }
        }
        // With no finger left, the old start positions stay and only the overlay state below is
        // updated.
        if (pointerCount > 0) {
            startX0 = event.getX(index[0]);
            startY0 = event.getY(index[0]);
        }
        if (pointerCount > 1) {
            startX1 = event.getX(index[1]);
            startY1 = event.getY(index[1]);
        }
        // Recording the overlay's current state makes later moves relative to it, so the overlay
        // does not jump when a finger is added or lifted.
        startCenterX = centerX;
        startCenterY = centerY;
        startScaleX = scaleX;
        startScaleY = scaleY;
        startRotation = rotation;
    }

    /**
     * @return the number of fingers the gesture uses, 1 or 2
     */
    public int getPointerCount() {
        return pointerCount;
    }

    /**
     * One finger moves the overlay. Two fingers scale it by the change of their distance (and of
     * their horizontal and vertical spans for scaleX and scaleY), turn it by the change of the
     * angle between them and move it with their midpoint.
     */
    public TransformOutput move(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        // Drags when begin kept one finger or when this event has only one.
        if (pointerCount < 2 || event.getPointerCount() < 2) {
            // Plain offset of the first finger from its start; scale and rotation keep their start
            // values.
            output.translateX = x0 - startX0;
            output.translateY = y0 - startY0;
            output.centerX = startCenterX + output.translateX;
            output.centerY = startCenterY + output.translateY;
            output.scale = startScaleX;
            output.scaleX = startScaleX;
            output.scaleY = startScaleY;
            output.rotation = startRotation;
            return output;
        }
        float x1 = event.getX(1);
        float y1 = event.getY(1);

        // A zero start distance, with both fingers on one spot, gives ratio 1 instead of a
        // division by zero.
        float startDist = distance(startX1 - startX0, startY1 - startY0);
        float dist = distance(x1 - x0, y1 - y0);
        float ratio = startDist > 0 ? dist / startDist : 1f;
        // Example: fingers start at (100,300) and (300,310), spans 200 and 10, and spread to
        // (50,300) and (350,310). ratioX is 300/200 = 1.5, while spanY is under 20, so ratioY
        // takes ratio, 300.17/200.25 ≈ 1.5.
        float spanX = Math.abs(startX1 - startX0);
        float spanY = Math.abs(startY1 - startY0);
        // A span under 20 px says little about that axis, so the uniform ratio is used for it.
        float ratioX = spanX > 20 ? Math.abs(x1 - x0) / spanX : ratio;
        float ratioY = spanY > 20 ? Math.abs(y1 - y0) / spanY : ratio;

        // With y pointing down, atan2 grows clockwise on screen. The change since begin is added
        // to the start rotation without wrapping into ±π.
        double startAngle = Math.atan2(startY1 - startY0, startX1 - startX0);
        double angle = Math.atan2(y1 - y0, x1 - x0);

        // The midpoint's movement moves the centre, so a pinch around a fixed midpoint leaves the
        // overlay in place.
        output.translateX = (x0 + x1) / 2f - (startX0 + startX1) / 2f;
        output.translateY = (y0 + y1) / 2f - (startY0 + startY1) / 2f;
        output.centerX = startCenterX + output.translateX;
        output.centerY = startCenterY + output.translateY;
        // The uniform scale multiplies startScaleX by the distance ratio; scaleX and scaleY use
        // their own axis ratios.
        output.scale = startScaleX * ratio;
        output.scaleX = startScaleX * ratioX;
        output.scaleY = startScaleY * ratioY;
        output.rotation = (float) (startRotation + angle - startAngle);
        return output;
    }

    private static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * A finger position in view pixels, from the top left corner.
     */
    public static class TouchPoint {
        private final float x;
        private final float y;
        private final int swapTarget;

        public TouchPoint(float x, float y, int swapTarget) {
            this.x = x;
            this.y = y;
            this.swapTarget = swapTarget;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /**
         * @return the number of fingers of the gesture the point was taken in; a layout view
         * hands it to the layout as the number of touch points of its drag
         */
        public int getSwapTarget() {
            return swapTarget;
        }
    }

    /**
     * The transform a gesture asks for: the new centre, scale and rotation of the overlay, and how
     * far the fingers moved since the gesture began.
     */
    public static class TransformOutput {
        /**
         * Written only by move; translate is the offset, in view pixels, of the first finger or of
         * the midpoint since begin.
         */
        private float centerX, centerY;
        private float scale, scaleX, scaleY;
        private float rotation;
        private float translateX, translateY;

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getRotation() {
            return rotation;
        }

        public float getTranslateX() {
            return translateX;
        }

        public float getTranslateY() {
            return translateY;
        }
    }
}
