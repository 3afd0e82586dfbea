/*
 * Static OpenCV helpers that crop, flip and rotate IplImage frames, writing into a destination
 * image the caller supplies; only createRotationBuffer allocates a destination, sized for the turn
 * it is given. rotateImage normalizes the video angle and dispatches to one of four tables. In
 * each table the clockwise turn applied equals videoAngle plus rotation, modulo 360, and is built
 * from a copy, a 180-degree flip, or a transpose followed by a flip. Angle values that match no
 * case leave the destination unwritten in the flip and rotate helpers.
 */
package com.velsavex.corevideo.util;

import org.bytedeco.javacpp.opencv_core;

/**
 * Image Functions
 */
public class ImageTransforms{

    // Crop extracts a central square from the given image
    public static opencv_core.IplImage cropToSquare(opencv_core.IplImage image, opencv_core.IplImage resizedImage) {
        // Takes the shorter side as the square edge, centers it on the longer side and copies that
        // region into the top-left of resizedImage; e.g. 640x480 gives edge 480 at offset (80, 0).
        // cvCopy needs both regions the same size, so resizedImage must be at least edge by edge.
        int width = image.width();
        int height = image.height();
        int squareLength = width > height ? height : width; // Find smaller edge

        int midX = (width - squareLength) / 2; // Get top left x
        int midY = (height - squareLength) / 2; // Get top left y
        opencv_core.cvSetImageROI(resizedImage, opencv_core.cvRect(0, 0, squareLength, squareLength));
        opencv_core.cvSetImageROI(image, opencv_core.cvRect(midX, midY, squareLength, squareLength)); // Set crop area
        // Copy the cropped area to resizedImage
        opencv_core.cvCopy(image, resizedImage);
        // Both ROIs are reset so later operations on either image see the full frame again.
        opencv_core.cvResetImageROI(image);
        opencv_core.cvResetImageROI(resizedImage);
        return resizedImage;
    }

    /**
     * Allocates a new native image with the frame's depth and channel count, swapping width and
     * height for quarter turns; the caller owns it and must release it.
     */
    public static opencv_core.IplImage createRotationBuffer(opencv_core.IplImage frame, int rotation) {
        // Normalize rotation angle
        rotation %= 360;
        // Java's % keeps the dividend's sign, so -90 % 360 is -90 and adding 360 gives 270.
        if (rotation < 0) {
            rotation += 360;
        }

        // Determine new dimensions based on rotation angle
        int newWidth = frame.width();
        int newHeight = frame.height();
        switch (rotation) {
            case 90:
            case 270:
                newWidth = frame.height();
                newHeight = frame.width();
                break;
            // Any other angle, such as 180 or 45, keeps the original dimensions.
            default:
                break;
        }

        // Create and return the buffer
        return opencv_core.cvCreateImage(opencv_core.cvSize(newWidth, newHeight), frame.depth(), frame.nChannels());
    }

    /**
     * flipCode 1 mirrors left-right and 0 mirrors top-bottom; videoAngle is not normalized, so
     * values like -90 or 450 match no case and leave rotatedFrame as it was.
     */
    public static void flipByVideoAngle(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int videoAngle) {
        switch (videoAngle) {
            case 0:
            case 180:
                opencv_core.cvFlip(frame, rotatedFrame, 1);
                break;
            case 90:
            case 270:
                opencv_core.cvFlip(frame, rotatedFrame, 0);
                break;
        }
    }

    /**
     * Uses the opposite axis from flipByVideoAngle for each angle: top-bottom for 0 and 180,
     * left-right for 90 and 270.
     */
    public static void flipByVideoAngleInverse(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int videoAngle) {
        switch (videoAngle) {
            case 0:
            case 180:
                opencv_core.cvFlip(frame, rotatedFrame, 0);
                break;
            case 90:
            case 270:
                opencv_core.cvFlip(frame, rotatedFrame, 1);
                break;
        }
    }


    /**
     * Only videoAngle is normalized; rotation must be exactly 0, 90, 180 or 270 or the chosen
     * table writes nothing. Example: videoAngle 90 with rotation 180 gives a net 270-degree
     * clockwise turn, done as a transpose plus top-bottom flip. rotatedFrame needs swapped
     * dimensions whenever the net turn is 90 or 270.
     */
    public static void rotateImage(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int videoAngle, int rotation) {
        // Normalize rotation angle
        videoAngle %= 360;
        if (videoAngle < 0) {
            videoAngle += 360;
        }

        switch(videoAngle) {
            case 0:
                applyRotationFor0(frame, rotatedFrame, rotation);
                break;
            case 90:
                applyRotationFor90(frame, rotatedFrame, rotation);
                break;
            case 180:
                applyRotationFor180(frame, rotatedFrame, rotation);
                break;
            case 270:
                applyRotationFor270(frame, rotatedFrame, rotation);
                break;
        }
    }

    /**
     * Net turn equals rotation: transpose then flip code 1 turns 90 degrees clockwise, transpose
     * then flip code 0 turns 90 counter-clockwise, and flip code -1 turns 180.
     */
    private static void applyRotationFor0(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int rotation) {
        switch(rotation) {
            case 0:
                opencv_core.cvCopy(frame, rotatedFrame);
                break;
            case 90:
                opencv_core.cvTranspose(frame, rotatedFrame);
                // The flip runs in place because the transposed pixels already sit in
                // rotatedFrame.
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 1);
                break;
            case 180:
                opencv_core.cvFlip(frame, rotatedFrame, -1);
                break;
            case 270:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 0);
                break;
        }
    }

    /**
     * Net turn is rotation plus 180, so rotation 180 completes a full turn and becomes a plain
     * copy.
     */
    private static void applyRotationFor180(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int rotation) {
        switch(rotation) {
            case 0:
                opencv_core.cvFlip(frame, rotatedFrame, -1);
                break;
            case 90:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 0);
                break;
            case 180:
                opencv_core.cvCopy(frame, rotatedFrame);
                break;
            case 270:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 1);
                break;
        }
    }

    /**
     * Net turn is rotation plus 90, so rotation 270 reaches 360 and copies, while rotation 0 turns
     * clockwise.
     */
    private static void applyRotationFor90(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int rotation) {
        switch(rotation) {
            case 0:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 1);
                break;
            case 90:
                opencv_core.cvFlip(frame, rotatedFrame, -1);
                break;
            case 180:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 0);
                break;
            case 270:
                opencv_core.cvCopy(frame, rotatedFrame);
                break;
        }
    }

    /**
     * Net turn is rotation plus 270: rotation 90 reaches 360 and copies, and rotation 270 lands on
     * 540, a 180-degree flip.
     */
    private static void applyRotationFor270(opencv_core.IplImage frame, opencv_core.IplImage rotatedFrame, int rotation) {
        switch(rotation) {
            case 0:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 0);
                break;
            case 90:
                opencv_core.cvCopy(frame, rotatedFrame);
                break;
            case 180:
                opencv_core.cvTranspose(frame, rotatedFrame);
                opencv_core.cvFlip(rotatedFrame, rotatedFrame, 1);
                break;
            case 270:
                opencv_core.cvFlip(frame, rotatedFrame, -1);
                break;
        }
    }

}
