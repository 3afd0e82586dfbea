/*
 * Turns one input video into a re-encoded output in which each frame is fitted to the output size
 * in one of three ways: a centered square crop stretched to fill, a blurred copy of the frame
 * behind a sharp copy placed through a mask, or a scaled copy on a solid color. init reads the
 * intent options, opens the grabber, builds the overlay and its binary mask and finds the
 * foreground viewport; createRecorder reads from the grabber init opened, and recordVideo runs the
 * per-frame loop. The fitting paths share lazily allocated image buffers and the
 * newWidth/newHeight fields, so buffer sizes are fixed by the first frame. release frees whichever
 * buffers were allocated.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.util.ImageTransforms;
import com.velsavex.corevideo.render.cancel.VideoException;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

import static org.bytedeco.javacpp.opencv_core.*;
import static org.bytedeco.javacpp.opencv_imgcodecs.*;
import static org.bytedeco.javacpp.opencv_imgproc.*;

public class SquareVideoRecorder2 extends MediaRenderService {
	private static final int BG_TYPE_BLUR=1;
	private static final int BG_TYPE_COLOR=2;
	/**
	 * Area of the output, in output pixels, that blur mode fills with the sharp frame; computed
	 * once from the marker pixels of the mask image.
	 */
	private Rect viewPort;
	private int paramRotation;
	private long paramVideoStart;
	private long paramVideoDuration;
	private int paramBGType;
	private int paramBlurLevel;
	private boolean paramFlipX;
	private boolean paramFlipY;
	private boolean paramFullMode;

	private IplImage mainImage;
	private IplImage rotatedImage;
	private IplImage resizedImage;
	private IplImage blurImage;
	private IplImage squareImage;

	private IplImage frameImage;
	private IplImage frameMaskImage;
	private String maskPath;
	private CvScalar bgColor;
	/**
	 * Target size, which differs by mode: the fill-crop size inside the source for blur mode, the
	 * scaled size for color mode, and the source size in full mode.
	 */
	private int newWidth, newHeight;
	/**
	 * Set once the blur or color size is computed, so that work runs only for the first frame;
	 * full mode never sets it.
	 */
	private boolean isCalculated;
	private IplImage photoMaskImage;

	@Override
	protected void init(Intent intent) throws Exception {
		Bundle bundle = intent.getExtras();
		String videoPath = bundle.getString("INTENT_VIDEO_PATH");

		// Start and duration arrive as whole numbers and are multiplied by 1000 so they compare
		// directly with grabber timestamps; a duration of -1 means up to the end of the video and
		// is kept unscaled.
		paramVideoStart = intent.getIntExtra("INTENT_VIDEO_START", 0);
		paramVideoDuration = intent.getIntExtra("INTENT_VIDEO_DURATION", -1);
		paramVideoStart = paramVideoStart * 1000;
		if (paramVideoDuration != -1) {
			paramVideoDuration = paramVideoDuration * 1000;
		}
		super.init(intent);

		// The color is built only for non-blur backgrounds, so bgColor stays null in blur mode,
		// where squareWithColor is never reached.
		paramBGType = intent.getIntExtra("INTENT_VIDEO_BG_TYPE", 1);
		if (paramBGType != BG_TYPE_BLUR) {
			int paramBGColor = intent.getIntExtra("INTENT_VIDEO_BG_COLOR",
					Color.WHITE);
			bgColor = org.bytedeco.javacpp.helper.opencv_core.CV_RGB(Color.red(paramBGColor),
					Color.green(paramBGColor), Color.blue(paramBGColor));
		}

		// Out-of-range values fall back to 99, and an even value is later raised by one: 0 becomes
		// 1, 98 becomes 99, and 99 stays 99, so the kernel never exceeds 99.
		paramBlurLevel = intent.getIntExtra("INTENT_BLUR_LEVEL", 99);
		if (paramBlurLevel < 0 || paramBlurLevel > 99) {
			paramBlurLevel = 99;
		}
		// rotate parameter
		paramRotation = intent.getIntExtra("INTENT_VIDEO_ROTATION", 0);
		paramFlipX = intent.getBooleanExtra("INTENT_VIDEO_FLIP_X", false);
		paramFlipY = intent.getBooleanExtra("INTENT_VIDEO_FLIP_Y", false);
		paramFullMode = intent.getBooleanExtra("INTENT_VIDEO_FULL_MODE", false);
		videoGrabber = new FFmpegFrameGrabber(videoPath);
		videoGrabber.start();
		Logger.logDebug("BaseService",
				"video codec:" + videoGrabber.getVideoCodec());

		// the smoothing kernel size must be odd
		paramBlurLevel = ((paramBlurLevel % 2) == 0) ? (paramBlurLevel + 1)
				: paramBlurLevel;
		Logger.logDebug("BaseService", "start:" + paramVideoStart
				+ " duration:" + paramVideoDuration + " blurLevel:"
				+ paramBlurLevel + " paramRotation:" + paramRotation
				+ " flipX:" + paramFlipX + " flipY:" + paramFlipY);

		// prepare for frame
		String templatePath = intent.getStringExtra("INTENT_VIV_TEMPLATE_PATH");
		Logger.logDebug("BaseService", "templatePath:" + templatePath);
		maskPath = intent.getStringExtra("INTENT_VIV_MASK_PATH");
		Logger.logDebug("BaseService", "maskPath:" + maskPath);

		// load frame
		IplImage tempImage = cvLoadImage(templatePath);
		// The template is loaded twice: once as 3-channel color for the pixels drawn over each
		// frame, and once unchanged to keep its fourth channel for the mask.
		frameImage = cvCreateImage(new CvSize(videoWidth, videoHeight),
				IPL_DEPTH_8U, 3);
		cvResize(tempImage, frameImage, CV_INTER_LINEAR);
		cvReleaseImage(tempImage);

		// prepare for frame mask
		tempImage = cvLoadImage(templatePath, -1);
		IplImage orgImage = cvCreateImage(
				new CvSize(videoWidth, videoHeight), 8, 4);
		cvResize(tempImage, orgImage, CV_INTER_LINEAR);
		cvReleaseImage(tempImage);

		IplImage alphaImage = cvCreateImage(cvGetSize(frameImage), 8, 1);
		// The fourth channel is split out and thresholded at 126, so template pixels with alpha
		// above 126 become 255 in frameMaskImage and are copied over the output; the rest leave
		// the frame content visible.
		cvSplit(orgImage, null, null, null, alphaImage);
		cvReleaseImage(orgImage);
		frameMaskImage = cvCreateImage(
				new CvSize(alphaImage.width(), alphaImage.height()),
				alphaImage.depth(), 1);
		cvThreshold(alphaImage, frameMaskImage, 126, 255, CV_THRESH_BINARY);
		cvReleaseImage(alphaImage);


		// bg viewport
		computeFgViewPort();
	}

	@Override
	protected void createRecorder() throws Exception {
		// With no separate audio source, the channel count and sample rate come from the video
		// file itself.
		if (audioGrabber == null) {
			audioGrabber = videoGrabber;
		}
		int numOfChannel = audioGrabber.getAudioChannels();
		// prepare recorder
		recorder = new FFmpegFrameRecorder(outputPath, videoWidth, videoHeight,
				numOfChannel);
		recorder.setFormat("mp4");
		recorder.setVideoQuality(0); // maximum quality
		recorder.setVideoOption("preset", "veryfast");

		int sampleRate = audioGrabber.getSampleRate();
		recorder.setSampleRate(sampleRate);

		// The container's rotate tag, if present and numeric, replaces videoRotation; a
		// non-numeric tag is logged and the earlier value kept.
		String videoRotationStr = videoGrabber.getVideoMetadata("rotate");
		if (videoRotationStr != null) {
			Logger.logDebug("BaseService", "videoRotate:" + videoRotationStr);
			try {
				videoRotation = Integer.parseInt(videoRotationStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.logDebug("BaseService", "paramVideoRotation:" + videoRotation);
	}

	@Override
	protected void recordVideo() throws Exception {
		// recording
		OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();
		Frame frame;
		// Despite its name this holds the end timestamp: the file length, or start plus duration
		// when a duration was given.
		float durationInSeconds = videoGrabber.getLengthInTime();
		if (paramVideoDuration != -1) {
			durationInSeconds = paramVideoStart + paramVideoDuration;
		}
		long timestamp = 0;
		while (!isTaskCancelled) {
			frame = videoGrabber.grabFrame();

			if (frame == null) {
				Logger.logDebug("BaseService", " frame1==null, break");
				break;
			}

			// Everything before the start, audio and video alike, is dropped.
			timestamp = videoGrabber.getTimestamp();
			if (timestamp < paramVideoStart) {
				continue;
			}
			// When audio is not handled separately, audio samples from the video file up to the
			// end timestamp are written straight to the recorder, before the check that skips
			// frames without an image.
			if (!withAudio && (timestamp <= durationInSeconds)
					&& (frame.samples != null)) {
				recorder.recordSamples(frame.samples);
			}

			if (frame.image == null) {
				continue;
			}
			// The end check uses the recorder's timestamp, so the loop stops once the last written
			// frame has reached the end point.
			if (recorder.getTimestamp() >= durationInSeconds) {
				Logger.logDebug("BaseService", "break from time");
				break;
			}
			frame.samples = null;
			if (paramFullMode) {
				squareFull(converter.convert(frame));
			} else {
				if (paramBGType == BG_TYPE_BLUR) {
					squareWithBlur(converter.convert(frame));
				} else {
					squareWithColor(converter.convert(frame));
				}
			}

			// add text
			float progressF = (timestamp - paramVideoStart)
					/ (durationInSeconds - paramVideoStart);
			// progressF is the fraction of the clip done; with start 2,000,000, end 12,000,000 and
			// timestamp 7,000,000 it is 0.5, and progress becomes half of videoProgressWidth plus
			// 5.
			progress = (int) (videoProgressWidth * progressF + 5);

			recordText(mainImage, progressF);
			recordStickers(mainImage, progressF);

			frame = converter.convert(mainImage);

			// A frame is written only if its timestamp is later than the recorder's, which keeps
			// output timestamps strictly increasing and drops frames that would repeat or go back
			// in time.
			if (timestamp > recorder.getTimestamp()) {
				recorder.setTimestamp(timestamp);
				recorder.record(frame);
			}

			sendProcessStatus();

		}
		// A cancelled run ends with VideoException instead of returning normally.
		if (isTaskCancelled) {
			throw new VideoException();
		}
		Logger.logDebug("BaseService",
				"recorder length:" + recorder.getTimestamp());
	}

	@Override
	protected void recordAudio() throws Exception {
		// Passes the scaled duration, or -1 for the full length.
		super.recordAudio(paramVideoDuration);
	}

	/**
	 * Each buffer is created lazily by whichever fitting path ran, so only the non-null ones are
	 * freed before the base class releases its own resources.
	 */
	@Override
	protected void release() {
		// release
		if (mainImage != null) {
			cvReleaseImage(mainImage);
		}
		if (rotatedImage != null) {
			cvReleaseImage(rotatedImage);
		}
		if (resizedImage != null) {
			cvReleaseImage(resizedImage);
		}
		if (blurImage != null) {
			cvReleaseImage(blurImage);
		}
		if (squareImage != null) {
			cvReleaseImage(squareImage);
		}
		if (frameImage != null) {
			cvReleaseImage(frameImage);
		}
		if (frameMaskImage != null) {
			cvReleaseImage(frameMaskImage);
		}
		if (photoMaskImage != null) {
			cvReleaseImage(photoMaskImage);
		}

		super.release();
	}

	/**
	 * Takes the largest centered square of the rotated frame and stretches it over the whole
	 * output; for a 1280x720 frame the square is 720x720 starting at x 280. newWidth and newHeight
	 * are read from every frame because this path never sets isCalculated.
	 */
	private void squareFull(IplImage inputImage) {
		transformImage(inputImage);
		if (mainImage == null) {
			mainImage = cvCreateImage(cvSize(videoWidth, videoHeight),
					rotatedImage.depth(), rotatedImage.nChannels());
		}
		if (!isCalculated) {
			newWidth = rotatedImage.width();
			newHeight = rotatedImage.height();
		}

		int widthHeight = (newWidth > newHeight) ? newHeight : newWidth;

		cvSetImageROI(rotatedImage,
				cvRect(((newWidth - widthHeight) / 2),
						((newHeight - widthHeight) / 2), widthHeight,
						widthHeight));
		cvSetImageROI(mainImage, cvRect(0, 0, videoWidth, videoHeight));
		cvResize(rotatedImage, mainImage);
		cvResetImageROI(rotatedImage);
	}

	/**
	 * Crops the rotated frame to the viewport's aspect ratio and scales it to the viewport, blurs
	 * a square cut of that as the full-size background, then copies the sharp viewport image
	 * through the photo mask and draws the template overlay on top.
	 */
	private void squareWithBlur(IplImage inputImage) {
		transformImage(inputImage);
		if (!isCalculated) {
			float originalWidth = rotatedImage.width();
			float originalHeight = rotatedImage.height();
			computeFillRatio(viewPort.width(), viewPort.height(),
					originalWidth, originalHeight);
			isCalculated = true;
		}

		if (resizedImage == null) {
			resizedImage = cvCreateImage(
					cvSize(viewPort.width(), viewPort.height()),
					rotatedImage.depth(), rotatedImage.nChannels());
		}

		// The centered crop of newWidth by newHeight has the viewport's aspect ratio, so scaling
		// it into resizedImage does not distort it.
		cvSetImageROI(rotatedImage, cvRect(((rotatedImage.width() - newWidth) / 2),
						((rotatedImage.height() - newHeight) / 2), newWidth, newHeight));
		cvResize(rotatedImage, resizedImage,CV_INTER_LINEAR);
		cvResetImageROI(rotatedImage);

		if (squareImage == null) {
			int rW=resizedImage.width(),rH=resizedImage.height();
			rW=rW<=rH?rW:rH;
			squareImage = cvCreateImage(cvSize(rW, rW),
					resizedImage.depth(), resizedImage.nChannels());
		}
		ImageTransforms.cropToSquare(resizedImage, squareImage);

		if (blurImage == null) {
			blurImage = cvCreateImage(cvSize(squareImage.width(), squareImage.height()),
					resizedImage.depth(), resizedImage.nChannels());
		}
		// The background is the square cut blurred with a Gaussian kernel of paramBlurLevel, then
		// stretched over the full output.
		cvSmooth(squareImage, blurImage, CV_GAUSSIAN, paramBlurLevel, 0, 0, 0);

		if (mainImage == null) {
			mainImage = cvCreateImage(cvSize(videoWidth, videoHeight),
					rotatedImage.depth(), rotatedImage.nChannels());
		}
		cvResize(blurImage, mainImage, CV_INTER_LINEAR);

		// show photo
		if(photoMaskImage==null) {
			// The photo mask is built once from the mask file; cvSplit takes its first channel,
			// blue in OpenCV's channel order and the same channel computeFgViewPort tests, and the
			// threshold of 1.5 turns every value of 2 or more into 255.
			IplImage photoInputImage = cvLoadImage(maskPath, -1);
			Logger.logDebug("BaseService", "template F nChannels:" + photoInputImage.nChannels() + " depth:" +
					photoInputImage.depth());

			IplImage resizeTemplate = cvCreateImage(cvSize(videoWidth, videoHeight),
					photoInputImage.depth(), photoInputImage.nChannels());
			cvResize(photoInputImage, resizeTemplate, CV_INTER_LINEAR);
			cvReleaseImage(photoInputImage);
			IplImage alpha = cvCreateImage(cvGetSize(resizeTemplate), 8, 1);
			cvSplit(resizeTemplate, alpha, null, null, null);
			cvReleaseImage(resizeTemplate);

			photoMaskImage = cvCreateImage(cvGetSize(alpha), alpha.depth(), 1);
			cvThreshold(alpha, photoMaskImage, 1.5, 255, CV_THRESH_BINARY);
			cvReleaseImage(alpha);
			// The mask keeps this ROI for the rest of the run, so on every frame it lines up with
			// the viewport ROI set on mainImage below and with the viewport-sized resizedImage.
			cvSetImageROI(photoMaskImage, cvRect(viewPort.left, viewPort.top, viewPort
					.width(), viewPort.height()));
		}

		cvSetImageROI(mainImage, cvRect(viewPort.left, viewPort.top,
				viewPort.width(), viewPort.height()));
		// Only viewport pixels whose mask value is nonzero take the sharp frame; the rest keep the
		// blurred background.
		cvCopy(resizedImage, mainImage, photoMaskImage);
		cvResetImageROI(mainImage);

		//add the frame
		cvCopy(frameImage, mainImage, frameMaskImage);
	}

	/**
	 * Finds the largest region of the media with the display's aspect ratio, keeping one full
	 * media dimension. Display 400x600 with media 1280x720 gives ratios 1.5 and 0.5625, so the
	 * full height 720 is kept and the width becomes 400*720/600 = 480. Display 600x600 with media
	 * 720x1280 keeps width 720 and gives height 720.
	 */
	private void computeFillRatio(float displayWidth, float displayHeight,
			float mediaWidth, float mediaHeight) {
		float newMediaHeight;
		float newMediaWidth;
		if (displayHeight >= displayWidth) {
			float ratioMax = displayHeight / displayWidth;
			float ratioMedia = mediaHeight / mediaWidth;
			boolean useHeightFillMode = ratioMax >= ratioMedia;
			if (useHeightFillMode) {
				newMediaHeight = mediaHeight;
				newMediaWidth = displayWidth * newMediaHeight / displayHeight;

			} else {
				newMediaWidth = mediaWidth;
				newMediaHeight = displayHeight * newMediaWidth / displayWidth;

			}

		} else {
			float ratioMax = displayWidth / displayHeight;
			float ratioMedia = mediaWidth / mediaHeight;
			boolean useWidthFillMode = ratioMax >= ratioMedia;
			if (useWidthFillMode) {
				newMediaWidth = mediaWidth;
				newMediaHeight = displayHeight * newMediaWidth / displayWidth;
			} else {
				newMediaHeight = mediaHeight;
				newMediaWidth = displayWidth * newMediaHeight / displayHeight;
			}

		}
		// Results are truncated toward zero.
		newWidth = (int) (newMediaWidth);
		newHeight = (int) (newMediaHeight);
	}

	/**
	 * Scales the rotated frame, paints the whole output with bgColor and copies the scaled frame
	 * into the center.
	 */
	private void squareWithColor(IplImage inputImage) {
		transformImage(inputImage);
		if (!isCalculated) {
			// compare width and height
			int originalWidth = rotatedImage.width();
			int originalHeight = rotatedImage.height();
			// Frames whose sides differ by at most 10 pixels count as square and take 80% of the
			// output size; otherwise the longer side is scaled to videoWidth, so 1280x720 with
			// videoWidth 720 gives ratio 0.5625 and 720x405.
			if (Math.abs(originalWidth - originalHeight) <= 10) {
				newWidth = (int) (videoWidth * 0.8);
				newHeight = (int) (videoHeight * 0.8);
			} else {
				float ratio = (float) videoWidth
						/ ((originalWidth > originalHeight) ? originalWidth
								: originalHeight);
				newWidth = (int) (originalWidth * ratio);
				newHeight = (int) (originalHeight * ratio);
			}
			isCalculated = true;
		}

		if (resizedImage == null) {
			resizedImage = cvCreateImage(cvSize(newWidth,
					newHeight), rotatedImage.depth(),
					rotatedImage.nChannels());
		}
		cvResize(rotatedImage, resizedImage,CV_INTER_LINEAR);
		if (mainImage == null) {
			mainImage = cvCreateImage(cvSize(videoWidth, videoHeight),
					rotatedImage.depth(), rotatedImage.nChannels());
		}
		cvRectangle(mainImage, cvPoint(0, 0),
				cvPoint(videoWidth, videoHeight), bgColor,
				CV_FILLED, 8, 0);
		// The ROI centers the scaled frame, so 720x405 in a 720x720 output starts at y 157.
		cvSetImageROI(mainImage, cvRect((videoWidth - newWidth) / 2,
				(videoHeight - newHeight) / 2, newWidth, newHeight));
		cvCopy(resizedImage, mainImage);
	}

	/**
	 * Applies the requested flips in place on the decoded frame, then rotates it into
	 * rotatedImage. Flipping both axes is done directly around both axes, while a single flip is
	 * delegated along with the stream rotation.
	 */
	private void transformImage(IplImage inputImage) {
		if(paramFlipY && paramFlipX) {
			cvFlip(inputImage,inputImage,-1);
		}else if (paramFlipY) {
			ImageTransforms.flipByVideoAngleInverse(inputImage,inputImage,videoRotation);
		} else if (paramFlipX) {
			ImageTransforms.flipByVideoAngle(inputImage,inputImage,videoRotation);
		}

		// The rotation buffer is sized from the first frame and the combined angle and then
		// reused, so later frames are taken to match that size.
		if (rotatedImage == null) {
			rotatedImage = ImageTransforms.createRotationBuffer(inputImage,-videoRotation+paramRotation);
		}
		ImageTransforms.rotateImage(inputImage,rotatedImage,videoRotation,paramRotation);
	}

	/**
	 * Finds the bounding box of the marker pixels in the mask image and maps it to output pixels
	 * as viewPort.
	 */
	private void computeFgViewPort() {
		int size = 2;
		Bitmap bitmap = AppUtils.readFileBitmap(maskPath, size);
		int top = -1, bottom = -1, right = -1, left = -1, px = 0, py = 0, pixel;
		boolean isFound;
		// scan the mask on a 360x360 grid for pixels marked with the value 2
		for (int j = 0; j < 360; j++) {
			// With size 2, j*2/size is just j, so the grid reads pixels 0 to 359 of the loaded
			// bitmap. This pass walks columns and records the first and last column holding a
			// marker; the second pass walks rows for top and bottom.
			px = j * 2/ size;
			isFound = false;
			for (int i = 0; i < 360; i++) {
				py = i * 2/ size;
				pixel = bitmap.getPixel(px, py);
				// The low byte of an Android color int is its blue channel.
				if ((pixel & 0xff) == 2) {
					isFound = true;
					break;
				}

			}
			// If no marker is found, the edges stay -1 and scale to negative viewport coordinates,
			// for example -2 with an output size of 720.
			if (isFound) {
				if (left == -1) {
					left = px;
				}
				right = px;
			}
		}
		for (int j = 0; j < 360; j++) {
			py = j * 2/ size;
			isFound = false;
			for (int i = 0; i < 360; i++) {
				px = i * 2/ size;
				pixel = bitmap.getPixel(px, py);
				if ((pixel & 0xff) == 2) {
					isFound = true;
					break;
				}

			}
			if (isFound) {
				if (top == -1) {
					top = py;
				}
				bottom = py;
			}
		}

		bitmap.recycle();

		// Grid positions are scaled from 360 to output pixels. The x extent from the first pass
		// becomes left/right using videoWidth, and the y extent becomes top/bottom using
		// videoHeight. For example, x=90 with videoWidth 720 gives left 180.
		viewPort = new Rect();
		viewPort.top = (int) (1.0f * top * videoHeight / 360);
		viewPort.left = (int) (1.0f * left * videoWidth / 360);
		viewPort.bottom = (int) (1.0f * bottom * videoHeight / 360);
		viewPort.right = (int) (1.0f * right * videoWidth / 360);
		Logger.logDebug("BaseService", "left:" + viewPort.left + " top:"
                + viewPort.top + " right:" + viewPort.right + " bottom:"
                + viewPort.bottom);
	}
}
